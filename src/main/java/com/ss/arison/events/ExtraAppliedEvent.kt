package com.ss.arison.events

/**
 * Posted when a theme's extra values (JSON) are applied.
 */
class ExtraAppliedEvent(val extras: org.json.JSONObject)
