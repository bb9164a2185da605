package com.solrebex.drawview.enums

/**
 * What createCapture returns; BITMAP gives the bitmap and its mime type.
 */
enum class DrawingCapture {BITMAP}
