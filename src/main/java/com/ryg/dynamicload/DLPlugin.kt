package com.ryg.dynamicload

// screens2 minimal stand-in for the launcher helper's dynamic-load plugin type: the launcher
// activity running inside the host.
interface DLPlugin
