/*
 * Lets the user draw over an image file whose path arrives in the intent, then overwrites that
 * same file with the result and returns its path. onCreate binds the views and listeners, then
 * queues setDrawViewBackground, which loads the image and restores the tool, color and width kept
 * in SharedPreferenceWrapper. Each later change to those settings is written back to the
 * preference, so they carry over to the next session. After each drawing event and each undo or
 * redo click, canUndoRedo recomputes which history buttons are enabled. Saving runs capture,
 * encode, file write, gallery copy and media scan in that order, and finishes the activity only
 * once the scan reports back.
 */
package com.solrabex.activities.editor

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Paint
import android.media.MediaScannerConnection
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity

import com.solrebex.drawview.enums.BackgroundScale
import com.solrebex.drawview.enums.BackgroundType
import com.solrebex.drawview.enums.DrawingCapture
import com.solrebex.drawview.enums.DrawingMode
import com.solrebex.drawview.enums.DrawingTool
import com.solrebex.drawview.views.DrawView
import com.solrabex.R
import com.solrabex.utils.FileUtils
import com.solrabex.utils.SharedPreferenceWrapper

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Serves as the click listener for every button and receives the callbacks of
 * EditorColorSelectionListener and EditorToolSelectionChange.
 */
class ImageEditorActivity : AppCompatActivity(), View.OnClickListener,
    EditorColorSelectionListener, EditorToolSelectionChange {
    private lateinit var preference: SharedPreferenceWrapper
    lateinit var drawView: DrawView
    private lateinit var undoBtn:TextView
    private lateinit var redoBtn:TextView
    private lateinit var toolsName:TextView
    private lateinit var widthSb: SeekBar
    private lateinit var widthSbLayout: FrameLayout
    private lateinit var toolsIv: ImageView
    private lateinit var colorIv:ImageView
    private lateinit var widthTv:TextView
    private lateinit var redoLy:LinearLayout
    private lateinit var undoLy:LinearLayout
    /**
     * Used both as the background source and as the destination that saving overwrites.
     */
    private lateinit var imageFile:File
    private lateinit var progress:ProgressBar
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_editor)
        preference = SharedPreferenceWrapper(this,
            "shared_data")
        // The caller must supply this extra, because the !! on the next line throws when it is
        // absent.
        val imageFilePath = intent.getStringExtra("extra_image_file_path")
        imageFile = File(imageFilePath!!)
        drawView = findViewById(R.id.drawView)
        redoBtn = findViewById(R.id.redo)
        undoBtn = findViewById(R.id.undo)
        toolsName = findViewById(R.id.toolsName)
        widthSb = findViewById(R.id.widthSb)
        widthSbLayout = findViewById(R.id.widthSbLayout)
        toolsIv = findViewById(R.id.toolsIv)
        colorIv = findViewById(R.id.colorIv)
        widthTv = findViewById(R.id.widthTv)
        redoLy = findViewById(R.id.redoLy)
        undoLy = findViewById(R.id.undoLy)
        progress = findViewById(R.id.progress)
        findViewById<View>(R.id.backBtn).setOnClickListener(this)
        findViewById<View>(R.id.reset).setOnClickListener(this)
        findViewById<View>(R.id.done).setOnClickListener(this)
        findViewById<View>(R.id.toolsLy).setOnClickListener(this)
        findViewById<View>(R.id.colorLy).setOnClickListener(this)
        findViewById<View>(R.id.widthLy).setOnClickListener(this)
        redoLy.setOnClickListener(this)
        undoLy.setOnClickListener(this)
        // Runs whenever the value changes, including programmatic changes. Setting
        // widthSb.progress in setDrawViewBackground therefore pushes the stored width into the
        // DrawView and writes it back.
        widthSb.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                widthTv.text = progress.toString()
                drawView.setDrawWidth(progress)
                preference.setDrawingWidth(progress)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        drawView.setOnDrawViewListener(object : DrawView.OnDrawViewListener {
            // * called when user starts drawing on the DrawView */
            override fun onStartDrawing() {
                canUndoRedo()
            }
            // * called immediately after user stops touching the DrawView screen */
            override fun onEndDrawing() {
                canUndoRedo()
            }
            // * called immediately after the user clears the DrawView screen */
            override fun onClearDrawing() {
                canUndoRedo()
            }
            // * called immediately after user requests a text on the DrawView */
            override fun onRequestText() {
                // DialogFragment for requesting a text to draw on the doodle
                val requestTextDialog = RequestTextDialog.newInstance("")
                requestTextDialog.setOnRequestTextListener(object : RequestTextDialog.OnRequestTextListener {
                    override fun onRequestTextConfirmed(requestedText: String?) {
                        // Null or empty text returns without calling either DrawView method.
                        if (requestedText.isNullOrEmpty()) return
                        drawView.refreshLastText(requestedText)
                    }
                    override fun onRequestTextCancelled() {
                        drawView.cancelTextRequest()
                    }
                })
                requestTextDialog.show(supportFragmentManager, "requestText")
            }
            // * called immediately after all paths are drawn when drawing the created doodle */
            override fun onAllMovesPainted() {
                canUndoRedo()
            }
        })
        // Sets the initial enabled state of undo and redo before any drawing has happened.
        canUndoRedo()
        // The progress bar stays visible until the queued setDrawViewBackground runs on the UI
        // thread after onCreate returns.
        progress.visibility = View.VISIBLE
        drawView.post(::setDrawViewBackground)
    }

    /**
     * Hides the progress bar first, then applies the stored settings. onToolSelected and
     * onColorSelectionChange also store their values again, so a restore rewrites what it read.
     */
    private fun setDrawViewBackground() {
        progress.visibility = View.GONE
        drawView.setBackgroundImage(imageFile, BackgroundType.FILE, BackgroundScale.CENTER_INSIDE)
        val editorTool = preference.getDrawingTool()
        // The tool is applied before the color, and onToolSelected resets the drawing mode and
        // paint style but not the color.
        onToolSelected(editorTool)
        onColorSelectionChange(preference.getDrawingColor())
        widthSb.progress = preference.getDrawingWidth()
    }

    /**
     * Toggles the enabled state of the surrounding layouts, which are the views that receive the
     * clicks.
     */
    private fun canUndoRedo() {
        redoLy.isEnabled = drawView.canRedo()
        undoLy.isEnabled = drawView.canUndo()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.backBtn -> {
                // Leaves the file untouched and returns no path.
                setResult(RESULT_CANCELED)
                finish()
            }

            R.id.colorLy -> {
                EditorColorSelectionDialog().show(supportFragmentManager, "EditorColorSelectionDialog")
            }

            R.id.done -> {
                saveImage()
            }

            // After both undo and redo, the button states are refreshed here, because neither
            // click comes through the draw listener callbacks.
            R.id.redoLy -> {
                drawView.redo()
                canUndoRedo()
            }

            R.id.reset -> {
                drawView.restartDrawing()
            }

            R.id.toolsLy -> {
                EditorToolSelectionDialog().show(supportFragmentManager, "EditorToolSelectionDialog")
            }

            R.id.undoLy -> {
                drawView.undo()
                canUndoRedo()
            }

            // Shows or hides the width seek bar, flipping between VISIBLE and GONE.
            R.id.widthLy -> {
                if (widthSbLayout.visibility == View.VISIBLE) {
                    widthSbLayout.visibility = View.GONE
                }else {
                    widthSbLayout.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun saveImage() {
        // Index 0 holds the bitmap and index 1 the mime type. A null result saves nothing and
        // keeps the activity open.
        val list = drawView.createCapture(DrawingCapture.BITMAP)
        if (list != null) {
            val mEditedPictureBitmap = list[0] as Bitmap
            val mEditedPictureBitmapMimeType = list[1].toString()
            saveEditedPicture(mEditedPictureBitmap, mEditedPictureBitmapMimeType, imageFile)
        }
    }

    private fun saveEditedPicture(
        bitmap: Bitmap, mimeType: String?,
        mediaFile: File
    ) {
        try {
            val byteStream = ByteArrayOutputStream()
            // Only an exact "jpg" after lowercasing selects JPEG. For example, "JPG" gives JPEG,
            // while "jpeg" or "png" gives PNG.
            bitmap.compress(
                if (mimeType!!.lowercase() == "jpg") Bitmap.CompressFormat.JPEG else Bitmap.CompressFormat.PNG,
                /* ignored for PNG */
                100, byteStream
            )
            // The whole image is encoded into memory before FileOutputStream opens the file.
            // Opening it truncates the original, so the truncation happens only after encoding
            // finished.
            val bytes = byteStream.toByteArray()
            val fileOutputStream = FileOutputStream(mediaFile)
            fileOutputStream.write(bytes)
            fileOutputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
            return
        }
        try {
            // A failure here is only logged, and the scan and finish still go ahead.
            FileUtils.copyToImageGallery(this, mediaFile)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Scanning runs only after the write succeeded; the activity then finishes with RESULT_OK
        // and the original path.
        MediaScannerConnection.scanFile(
            this@ImageEditorActivity,
            arrayOf(mediaFile.absolutePath),
            null
        ) { path, uri ->
            val intent = Intent()
            intent.putExtra("extra_image_file_path", mediaFile.absolutePath)
            setResult(RESULT_OK, intent)
            finish()
        }

    }

    /**
     * Updates the swatch, the DrawView and the stored color together, so all three stay in step.
     */
    override fun onColorSelectionChange(color: Int) {
        colorIv.setBackgroundColor(color)
        drawView.setDrawColor(color)
        preference.setDrawingColor(color)
    }

    // Applies the chosen tool to the DrawView, updates its icon and stores it
    override fun onToolSelected(editorTool: EditorTool) {
        // Resets the mode and paint style on every call, so a FILL style or an ERASER or TEXT mode
        // from the previous tool does not carry over. For example, going from RECTANGLE_FILL to
        // LINE ends with STROKE.
        drawView.setDrawingMode(DrawingMode.DRAW)
        drawView.setPaintStyle(Paint.Style.STROKE)
        @DrawableRes var resId = 0
        toolsName.text = editorTool.toolName
        when (editorTool) {
            EditorTool.PEN -> {
                drawView.setDrawingTool(DrawingTool.PEN)
                resId = R.drawable.ic_editor_pen
            }

            EditorTool.ARROW -> {
                // ARROW draws filled, unlike LINE and the STROKE shapes.
                drawView.setPaintStyle(Paint.Style.FILL)
                drawView.setDrawingTool(DrawingTool.ARROW)
                resId = R.drawable.ic_editor_arrow
            }

            EditorTool.LINE -> {
                drawView.setDrawingTool(DrawingTool.LINE)
                resId = R.drawable.ic_editor_line
            }

            EditorTool.RECTANGLE_STROKE -> {
                drawView.setDrawingTool(DrawingTool.RECTANGLE)
                resId = R.drawable.ic_editor_rect
            }

            EditorTool.RECTANGLE_FILL -> {
                drawView.setPaintStyle(Paint.Style.FILL)
                drawView.setDrawingTool(DrawingTool.RECTANGLE)
                resId = R.drawable.ic_editor_rect_fill
            }

            EditorTool.ELLIPSE_STROKE -> {
                drawView.setDrawingTool(DrawingTool.ELLIPSE)
                resId = R.drawable.ic_edittor_ellipse
            }

            EditorTool.ELLIPSE_FILL -> {
                drawView.setPaintStyle(Paint.Style.FILL)
                drawView.setDrawingTool(DrawingTool.ELLIPSE)
                resId = R.drawable.ic_edittor_ellipse_fill
            }

            EditorTool.ERASER -> {
                // ERASER and TEXT change only the mode and keep whichever drawing tool was last
                // set.
                drawView.setDrawingMode(DrawingMode.ERASER)
                resId = R.drawable.ic_editor_eraser
            }

            EditorTool.TEXT -> {
                drawView.setDrawingMode(DrawingMode.TEXT)
                resId = R.drawable.ic_editor_text
            }
        }
        // The tool is stored after the DrawView has been configured, and the icon is updated last
        // with the resId chosen above.
        preference.setDrawingTool(editorTool)
        toolsIv.setImageResource(resId)
    }

}
