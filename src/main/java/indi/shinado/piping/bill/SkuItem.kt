package indi.shinado.piping.bill

/**
 * A product of the store, with its localised price as the store shows it (e.g. "US$4.99").
 */
class SkuItem(val sku: String, val price: String)
