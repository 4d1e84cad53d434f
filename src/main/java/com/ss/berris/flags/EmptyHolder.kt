/*
 * Declares an empty class with no fields, state or behaviour.
 */
package com.ss.berris.flags

class EmptyHolder
