/*
 * Declares a single action that is run through perform.
 */
package com.ss.arison

interface Action {
    fun perform()
}
