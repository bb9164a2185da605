package com.solrebex.drawview.enums

/**
 * Where a background image comes from.
 */
enum class BackgroundType {FILE}
