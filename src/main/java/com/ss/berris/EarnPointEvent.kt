package com.ss.berris

/**
 * STAND-IN (pipes): only what MemoryPipe posts; screens2's EarnPointEvent replaces this file at
 * merge. Posted on the EventBus when the user did something that earns points; from names it.
 */
class EarnPointEvent(val from: String)
