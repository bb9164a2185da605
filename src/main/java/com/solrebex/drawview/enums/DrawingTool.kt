package com.solrebex.drawview.enums

/**
 * The shape a stroke draws in DRAW mode.
 */
enum class DrawingTool {PEN, LINE, ARROW, RECTANGLE, ELLIPSE}
