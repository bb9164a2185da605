/*
 * Callback for a color chosen in EditorColorSelectionDialog, passed as an ARGB int.
 */
package com.solrabex.activities.editor

interface EditorColorSelectionListener {
    fun onColorSelectionChange(color: Int)
}
