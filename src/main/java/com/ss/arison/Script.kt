/*
 * Holds a script as an immutable string.
 */
package com.ss.arison

class Script(val script: String) {
}
