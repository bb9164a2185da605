/*
 * Tests DrawView undo, redo, restart, text requests and the eraser on a 100 by 100 view with a
 * white background image. Before each test setUp builds a fresh view, sets the background from a
 * PNG file and picks red at width 10; stroke() draws a vertical line through the centre, and
 * centre() reads the middle pixel of a bitmap capture, so red means paint is there and white means
 * only the background shows.
 */
package com.solrebex.drawview

import android.graphics.Bitmap
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.solrebex.drawview.enums.BackgroundScale
import com.solrebex.drawview.enums.BackgroundType
import com.solrebex.drawview.enums.DrawingCapture
import com.solrebex.drawview.enums.DrawingMode
import com.solrebex.drawview.views.DrawView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DrawViewTest {
    private lateinit var view: DrawView

    @Before
    fun setUp() {
        view = DrawView(RuntimeEnvironment.getApplication())
        // Measuring and laying out give the view its size before the background is set and before
        // any capture.
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 100, 100)
        val bg = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        // The background goes through a temp PNG file because it is loaded with
        // BackgroundType.FILE.
        val file = File.createTempFile("background", ".png").apply { outputStream().use { bg.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        view.setBackgroundImage(file, BackgroundType.FILE, BackgroundScale.CENTER_INSIDE)
        view.setDrawColor(Color.RED)
        view.setDrawWidth(10)
    }

    private fun stroke() {
        val t = SystemClock.uptimeMillis()
        // Every event shares the down time t; the line runs at x 50 from y 10 to y 90, crossing
        // the probe point at 50, 50.
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 50f, MotionEvent.ACTION_UP to 90f).forEach { (action, y) ->
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 50f, y, 0))
        }
    }

    /**
     * createCapture returns a nullable array whose first element is the bitmap.
     */
    private fun centre() = (view.createCapture(DrawingCapture.BITMAP)!![0] as Bitmap).getPixel(50, 50)

    @Test
    fun strokeUndoRedoRestart() {
        var cleared = false
        view.setOnDrawViewListener(object : DrawView.OnDrawViewListener {
            override fun onStartDrawing() {}
            override fun onEndDrawing() {}
            override fun onClearDrawing() { cleared = true }
            override fun onRequestText() {}
            override fun onAllMovesPainted() {}
        })
        stroke()
        assertTrue(view.canUndo())
        assertEquals(Color.RED, centre())
        view.undo()
        assertFalse(view.canUndo())
        assertTrue(view.canRedo())
        assertEquals(Color.WHITE, centre())
        view.redo()
        assertTrue(view.canUndo())
        assertEquals(Color.RED, centre())
        view.restartDrawing()
        assertTrue(cleared)
        assertFalse(view.canUndo() || view.canRedo())
        assertEquals(Color.WHITE, centre())
    }

    @Test
    fun aTextRequestKeepsToItsOwnTextObject() {
        val t = SystemClock.uptimeMillis()
        // The tap at 10, 90 lies away from the centre, and the same two events are dispatched
        // again later.
        val tap = listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).map { MotionEvent.obtain(t, t, it, 10f, 90f, 0) }
        view.setDrawingMode(DrawingMode.TEXT)
        tap.forEach { view.dispatchTouchEvent(it) }
        view.undo()
        view.cancelTextRequest()
        // Undoing and cancelling a text request leave no history behind.
        assertFalse(view.canUndo() || view.canRedo())

        tap.forEach { view.dispatchTouchEvent(it) }
        view.setDrawingMode(DrawingMode.DRAW)
        stroke()
        // The new text goes to the text object opened by the second tap, so the later red stroke
        // still covers the centre.
        view.refreshLastText("Gate")
        assertEquals(Color.RED, centre())
    }

    @Test
    fun eraserRemovesPaintButKeepsBackground() {
        stroke()
        view.setDrawingMode(DrawingMode.ERASER)
        stroke()
        // Erasing along the same path removes the red paint and leaves the white background.
        assertEquals(Color.WHITE, centre())
    }
}
