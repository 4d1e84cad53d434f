package com.ss.arison.events

// screens2 minimal stand-in for the launcher's event: a settings dialog was dismissed.
class DismissEvent
