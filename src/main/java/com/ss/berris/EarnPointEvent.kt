package com.ss.berris

/**
 * Posted when a screen asks the host to show an ad in place of earned points; from names the
 * place that asked.
 */
class EarnPointEvent(val from: String)
