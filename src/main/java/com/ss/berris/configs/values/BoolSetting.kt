/*
 * Holds one fixed Boolean; as a plain class, equals compares instances, not values.
 */
package com.ss.berris.configs.values

class BoolSetting(val value: Boolean)
