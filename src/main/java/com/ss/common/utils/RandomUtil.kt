package com.ss.common.utils

import java.util.Random

/**
 * max must exceed min, or Random.nextInt throws; nextInt(5, 2) gives 2, 3 or 4.
 */
object RandomUtil {
    private val random = Random()

    /** A random number from min (inclusive) up to max (exclusive). */
    fun nextInt(max: Int, min: Int): Int = min + random.nextInt(max - min)
}
