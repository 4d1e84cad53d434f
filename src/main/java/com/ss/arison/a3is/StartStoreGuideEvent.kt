package com.ss.arison.a3is

/**
 * Posted to guide the user to the theme store (a spotlight on the themes item).
 */
class StartStoreGuideEvent
