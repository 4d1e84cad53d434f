package com.ss.aris.open.view

/**
 * Base of views that the launcher hosts, such as home-screen widgets (ArisWidget).
 */
abstract class BaseArisView
