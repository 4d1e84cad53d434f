/*
 * Holds one fixed Int; as a plain class, equals compares instances, not values.
 */
package com.ss.berris.configs.values

class IntSetting(val value: Int)
