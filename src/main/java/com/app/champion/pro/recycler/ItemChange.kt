package com.app.champion.pro.recycler

/**
 * Payload of a row whose entry stayed but whose contents changed: the item shown before and the
 * one shown now.
 */
data class ItemChange(val oldItem: Any, val newItem: Any)
