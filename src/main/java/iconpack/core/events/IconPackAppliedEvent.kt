package iconpack.core.events

/**
 * Posted when an icon pack is applied; icons are drawn again.
 */
class IconPackAppliedEvent
