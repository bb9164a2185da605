/*
 * Declares one shared string constant, the key for an image file path.
 */
package com.solrabex.activities.editor

const val EXTRA_IMAGE_FILE_PATH = "extra_image_file_path"
