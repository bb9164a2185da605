/*
 * Provides the default sticker icon radius and its corner position indices.
 */
package com.solrebex.drawview.sticker

import android.content.res.Resources

/**
 * Converts 14 dp to pixels by system density, e.g. 42 px at density 3.
 */
val DEFAULT_ICON_RADIUS = 14f * Resources.getSystem().displayMetrics.density

// Corner positions for sticker icons
internal const val LEFT_TOP = 0
internal const val RIGHT_TOP = 1
internal const val LEFT_BOTTOM = 2
internal const val RIGHT_BOTTOM = 3
