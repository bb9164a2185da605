package com.solrebex.drawview.sticker

/**
 * A sticker placed on the drawing; a DrawObject of type STICKER carries one.
 */
class Sticker
