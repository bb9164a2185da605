/*
 * Holds one drawable entry with nullable path/paint and sticker payloads, tagged by drawType.
 */
package com.solrebex.drawview.sticker

internal data class DrawObject(val pathAndPaint: PathAndPaint?,
                               val sticker: Sticker?,
                               val drawType: DrawType)
