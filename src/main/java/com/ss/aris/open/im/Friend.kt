package com.ss.aris.open.im

/**
 * A chat contact: id, display name and avatar (image url or path; empty for none).
 */
class Friend(val id: String, val name: String, val avatar: String)
