/*
 * Names the media and cache subfolders that FileUtils builds its paths from.
 */
package com.solrabex.utils

const val MEDIA_DIR = "InspectMedia"

const val MEDIA_CACHE = "InspectCache"
