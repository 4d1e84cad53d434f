package com.ss.berris

/** Implemented by UbuntuHome; no caller reaches a member through this type. */
interface ConsoleCallbacks
