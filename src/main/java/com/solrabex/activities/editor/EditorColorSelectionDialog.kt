/*
 * A bottom sheet that offers four colors. Tapping a color stores it in selectedColor, reports it
 * through the host activity's EditorColorSelectionListener and closes the sheet. Cancel closes the
 * sheet without reporting. The listener is picked up in onAttach, so it is already set before any
 * click can happen.
 */
package com.solrabex.activities.editor

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solrabex.R

class EditorColorSelectionDialog : BottomSheetDialogFragment() {

    /**
     * This is the value before any tap. Every click handler overwrites it before notifying, so
     * this default on its own is never reported.
     */
    private var selectedColor = Color.BLACK
    private var listener: EditorColorSelectionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
                STYLE_NORMAL,
                R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_editor_color_selecion, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.cancel)
                .setOnClickListener { dismiss() }
        view.findViewById<TextView>(R.id.tvBlackColor)
                .setOnClickListener {
                    selectedColor = Color.BLACK
                    notifySelectionChange()
                }
        view.findViewById<TextView>(R.id.tvRedColor)
                .setOnClickListener {
                    selectedColor = Color.RED
                    notifySelectionChange()
                }
        view.findViewById<TextView>(R.id.tvGreenColor)
                .setOnClickListener {
                    selectedColor = Color.GREEN
                    notifySelectionChange()
                }
        view.findViewById<TextView>(R.id.tvBlueColor)
                .setOnClickListener {
                    selectedColor = Color.BLUE
                    notifySelectionChange()
                }
    }

    /**
     * The listener is called first, then the sheet is dismissed. With no listener, a tap only
     * closes the sheet. For example, tapping tvRedColor sends Color.RED, which is 0xFFFF0000.
     */
    private fun notifySelectionChange() {
        listener?.onColorSelectionChange(selectedColor)
        dismiss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a host activity that implements the interface receives results; with any other
        // host, listener stays null.
        if (activity is EditorColorSelectionListener) {
            listener = activity as EditorColorSelectionListener
        }
    }
}
