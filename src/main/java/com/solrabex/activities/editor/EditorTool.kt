/*
 * Drawing tools in the order the tool sheet lists them, each with the label shown in its row.
 */
package com.solrabex.activities.editor

enum class EditorTool(val toolName: String) {
    PEN("Pen"),
    LINE("Line"),
    ARROW("Arrow"),
    RECTANGLE_STROKE("Rect(Stroke)"),
    RECTANGLE_FILL("Rect(Fill)"),
    ELLIPSE_STROKE("Ellipse(Stroke)"),
    ELLIPSE_FILL("Ellipse(Fill)"),
    TEXT("Text"),
    ERASER("Eraser")
}
