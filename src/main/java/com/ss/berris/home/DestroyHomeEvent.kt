package com.ss.berris.home

/**
 * Posted by a newly started Home so that every other Home finishes; homeHashCode is the new
 * one's hash code.
 */
class DestroyHomeEvent(val homeHashCode: Int)
