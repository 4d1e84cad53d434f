package indi.shinado.piping.downloadable

/**
 * Marks store items that can be paid for.
 */
interface Payable
