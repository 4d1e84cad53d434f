/*
 * Its getId never returns; every call throws NullPointerException.
 */
package com.ss.berris.configs

class ConfigStub {
    
    fun getId(): Int {
        throw NullPointerException()
    }
}
