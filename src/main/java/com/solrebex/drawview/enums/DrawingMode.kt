package com.solrebex.drawview.enums

/**
 * What a touch on the DrawView does.
 */
enum class DrawingMode {DRAW, ERASER, TEXT}
