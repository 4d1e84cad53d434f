/*
 * Declares HorizontalResult as an empty class with no members.
 */
package com.ss.arison.result.horizontal

class HorizontalResult
