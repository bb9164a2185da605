/*
 * Distinguishes path entries from sticker entries in DrawObject.
 */
package com.solrebex.drawview.sticker

internal enum class DrawType {PATH, STICKER}
