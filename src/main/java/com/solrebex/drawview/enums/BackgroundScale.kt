package com.solrebex.drawview.enums

/**
 * How the background image fits the view; CENTER_INSIDE keeps its proportions and never enlarges it.
 */
enum class BackgroundScale {CENTER_INSIDE}
