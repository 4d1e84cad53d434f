package com.ss.arison.a3is

/**
 * The plain header: the prompt is shown at once.
 */
class SimpleConsoleStyle : ConsoleStyleImpl()
