/*
 * Pairs a Path with the Paint used to stroke it.
 */
package com.solrebex.drawview.sticker

import android.graphics.Paint
import android.graphics.Path

internal data class PathAndPaint(val path: Path, val paint: Paint)
