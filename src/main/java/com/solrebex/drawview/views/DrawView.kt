package com.solrebex.drawview.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.solrebex.drawview.enums.BackgroundScale
import com.solrebex.drawview.enums.BackgroundType
import com.solrebex.drawview.enums.DrawingCapture
import com.solrebex.drawview.enums.DrawingMode
import com.solrebex.drawview.enums.DrawingTool
import com.solrebex.drawview.sticker.DrawObject
import com.solrebex.drawview.sticker.DrawType
import com.solrebex.drawview.sticker.PathAndPaint

import java.io.File
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min

/**
 * A canvas drawn on by touch over an optional background image. Strokes are kept in order as
 * DrawObjects; the first historyPosition of them are shown, the rest can be redone.
 */
class DrawView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    interface OnDrawViewListener {
        fun onStartDrawing()
        fun onEndDrawing()
        fun onClearDrawing()
        fun onRequestText()
        fun onAllMovesPainted()
    }

    /**
     * Holds every stroke in drawing order. 0 <= historyPosition <= drawObjects.size always holds.
     * Entries from historyPosition on are undone strokes, kept only until the next add.
     */
    private val drawObjects = ArrayList<DrawObject>()
    private var historyPosition = 0
    private var listener: OnDrawViewListener? = null

    private var drawWidth = 3
    private var drawColor = Color.BLACK
    private var paintStyle = Paint.Style.STROKE
    private var drawingMode = DrawingMode.DRAW
    private var drawingTool = DrawingTool.PEN

    private var background: Bitmap? = null
    private var backgroundFile: File? = null
    private var backgroundScale = BackgroundScale.CENTER_INSIDE

    private var current: Path? = null
    private var startX = 0f
    private var startY = 0f
    /** Where the requested text goes, while a text request is open. */
    private var textPoint: PointF? = null
    /** The text object waiting for its text, while a text request is open. */
    private var textObject: DrawObject? = null

    fun setOnDrawViewListener(listener: OnDrawViewListener) { this.listener = listener }
    fun setDrawWidth(width: Int) { drawWidth = width }
    fun setDrawColor(color: Int) { drawColor = color }
    fun setPaintStyle(style: Paint.Style) { paintStyle = style }
    fun setDrawingMode(mode: DrawingMode) { drawingMode = mode }
    fun setDrawingTool(tool: DrawingTool) { drawingTool = tool }

    fun setBackgroundImage(file: File, type: BackgroundType, scale: BackgroundScale) {
        // BitmapFactory.decodeFile gives null for a file it cannot decode; the view then draws and
        // captures as if there were no background.
        background = when (type) { BackgroundType.FILE -> BitmapFactory.decodeFile(file.absolutePath) }
        backgroundFile = file
        backgroundScale = scale
        invalidate()
    }

    fun canUndo() = historyPosition > 0
    fun canRedo() = historyPosition < drawObjects.size

    fun undo() {
        if (canUndo()) historyPosition--
        invalidate()
    }

    fun redo() {
        if (canRedo()) historyPosition++
        invalidate()
    }

    /** Clears every stroke, the redo ones too. */
    fun restartDrawing() {
        drawObjects.clear()
        historyPosition = 0
        textPoint = null
        invalidate()
        listener?.onClearDrawing()
    }

    /** Puts the text the listener was asked for (onRequestText) into the last text object. */
    fun refreshLastText(text: String) {
        // Does nothing unless a text request is open.
        val point = textPoint ?: return
        val last = textObject?.pathAndPaint ?: return
        last.path.reset()
        // The glyph outlines replace the empty path, with the baseline starting where the finger
        // lifted. The paint is FILL, so they show solid.
        last.paint.getTextPath(text, 0, text.length, point.x, point.y, last.path)
        textPoint = null
        textObject = null
        invalidate()
    }

    /** Drops the text object waiting for its text. */
    fun cancelTextRequest() {
        if (textPoint == null) return
        // Found by identity. It may already be gone if a later add dropped it as an undone entry.
        val index = drawObjects.indexOfFirst { it === textObject }
        if (index >= 0) {
            drawObjects.removeAt(index)
            // Only a shown object lowers the shown count; an undone one sits past historyPosition.
            if (index < historyPosition) historyPosition--
        }
        textPoint = null
        textObject = null
        invalidate()
    }

    /** [0] the drawing over its background, at the background's own size; [1] its mime type. */
    fun createCapture(capture: DrawingCapture): Array<Any>? {
        // Before layout there is no size to capture.
        if (width == 0 || height == 0) return null
        val bg = background
        val bitmap = Bitmap.createBitmap(bg?.width ?: width, bg?.height ?: height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        if (bg != null) {
            val rect = backgroundRect(bg)
            // Maps view coordinates onto bitmap pixels. Example: 4000x3000 in a 1000x800 view
            // gives a 1000x750 rect at top 25, so scale 4 and shift up 25.
            canvas.scale(bg.width / rect.width(), bg.height / rect.height())
            canvas.translate(-rect.left, -rect.top)
        }
        paintAll(canvas)
        // JPG only when a background exists and its file ends in jpg or jpeg, in any case; PNG
        // otherwise.
        val jpg = backgroundFile?.extension?.lowercase() in setOf("jpg", "jpeg")
        return when (capture) { DrawingCapture.BITMAP -> arrayOf(bitmap, if (bg != null && jpg) "JPG" else "PNG") }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paintAll(canvas)
        // Runs after every draw, so after every invalidate.
        listener?.onAllMovesPainted()
    }

    /** The background, then the strokes on a layer of their own so the eraser clears only them. */
    private fun paintAll(canvas: Canvas) {
        background?.let {
            val rect = backgroundRect(it)
            canvas.drawBitmap(it, null, rect, Paint(Paint.FILTER_BITMAP_FLAG))
            // Strokes outside the image are cut off, so screen and capture show the same area.
            canvas.clipRect(rect)
        }
        // CLEAR then wipes pixels of this layer only. Drawn straight onto the canvas, the eraser
        // would cut through the background too.
        val layer = canvas.saveLayer(null, null)
        for (i in 0 until historyPosition) {
            val o = drawObjects[i]
            if (o.drawType == DrawType.PATH) o.pathAndPaint?.let { canvas.drawPath(it.path, it.paint) }
        }
        canvas.restoreToCount(layer)
    }

    private fun backgroundRect(bg: Bitmap): RectF {
        val scale = when (backgroundScale) {
            // Fits the whole image and never enlarges it: the factor is capped at 1.
            BackgroundScale.CENTER_INSIDE -> min(1f, min(width / bg.width.toFloat(), height / bg.height.toFloat()))
        }
        val w = bg.width * scale
        val h = bg.height * scale
        return RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.actionMasked) {
            // Text mode takes its point on lift, not here.
            MotionEvent.ACTION_DOWN -> if (drawingMode != DrawingMode.TEXT) {
                startX = x
                startY = y
                current = Path().apply { moveTo(x, y) }
                add(current!!, newPaint())
                listener?.onStartDrawing()
            }
            MotionEvent.ACTION_MOVE -> current?.let { shape(it, x, y) }
            MotionEvent.ACTION_UP -> if (drawingMode == DrawingMode.TEXT) {
                textPoint = PointF(x, y)
                add(Path(), newPaint().apply {
                    style = Paint.Style.FILL
                    // In pixels: with density 2 and width 3, 24 + 6 = 30.
                    textSize = resources.displayMetrics.density * 12 + drawWidth * 2
                })
                textObject = drawObjects.last()
                listener?.onRequestText()
            } else current?.let {
                shape(it, x, y)
                current = null
                listener?.onEndDrawing()
            }
        }
        // Returning true, also for ACTION_DOWN, keeps the following MOVE and UP events of the
        // gesture coming.
        invalidate()
        return true
    }

    private fun add(path: Path, paint: Paint) {
        // A new stroke drops the undone ones, so redo cannot bring them back over it.
        drawObjects.subList(historyPosition, drawObjects.size).clear()
        drawObjects.add(DrawObject(PathAndPaint(path, paint), null, DrawType.PATH))
        historyPosition++
    }

    private fun newPaint() = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = drawColor
        strokeWidth = drawWidth.toFloat()
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        style = paintStyle
        // The eraser always strokes with CLEAR, whatever style was chosen.
        if (drawingMode == DrawingMode.ERASER) {
            style = Paint.Style.STROKE
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
    }

    /** Pen and eraser follow the finger; the other tools redraw their shape from the start point. */
    private fun shape(path: Path, x: Float, y: Float) {
        // The eraser is always freehand, whatever tool is set.
        val tool = if (drawingMode == DrawingMode.ERASER) DrawingTool.PEN else drawingTool
        if (tool == DrawingTool.PEN) return path.lineTo(x, y)
        // Each move rebuilds the shape from the start point rather than extending it.
        path.reset()
        // Ordered edges, so dragging up or left still gives a valid rectangle and oval.
        val l = min(startX, x); val t = min(startY, y); val r = max(startX, x); val b = max(startY, y)
        when (tool) {
            DrawingTool.LINE -> { path.moveTo(startX, startY); path.lineTo(x, y) }
            DrawingTool.ARROW -> arrow(path, x, y)
            DrawingTool.RECTANGLE -> path.addRect(l, t, r, b, Path.Direction.CW)
            DrawingTool.ELLIPSE -> path.addOval(RectF(l, t, r, b), Path.Direction.CW)
            DrawingTool.PEN -> {}
        }
    }

    /** A closed outline (shaft drawWidth wide, head three times that) so it shows when filled too. */
    private fun arrow(path: Path, x: Float, y: Float) {
        val length = hypot(x - startX, y - startY)
        // A tap without movement draws nothing and avoids dividing by zero.
        if (length == 0f) return
        val ux = (x - startX) / length; val uy = (y - startY) / length
        // Head length, capped at the arrow's length; width 3 gives 21.
        val head = min(length, drawWidth * 3f + 12f)
        val bx = x - ux * head; val by = y - uy * head
        val s = drawWidth / 2f; val h = head / 2
        // Traces one side of the shaft, round the head through the tip, and back along the other
        // side. (-uy, ux) is the unit normal.
        path.moveTo(startX - uy * s, startY + ux * s)
        path.lineTo(bx - uy * s, by + ux * s)
        path.lineTo(bx - uy * h, by + ux * h)
        path.lineTo(x, y)
        path.lineTo(bx + uy * h, by - ux * h)
        path.lineTo(bx + uy * s, by - ux * s)
        path.lineTo(startX + uy * s, startY - ux * s)
        path.close()
    }
}
