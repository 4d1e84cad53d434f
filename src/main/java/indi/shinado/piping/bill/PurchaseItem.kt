package indi.shinado.piping.bill

/**
 * A purchase reported by the store.
 */
class PurchaseItem(val sku: String)
