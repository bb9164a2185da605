/*
 * Callback the tool sheet's host activity implements to receive the picked EditorTool.
 */
package com.solrabex.activities.editor

interface EditorToolSelectionChange {
    fun onToolSelected(editorTool: EditorTool)
}
