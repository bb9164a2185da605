/*
 * A dialog fragment that edits one line of text, filled in from its arguments, and reports the
 * result to a listener set from outside. The listener lives only in a field, so after the fragment
 * is recreated it is null and nothing is reported until it is set again.
 */
package com.solrabex.activities.editor

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.EditText

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Asks for the text to draw; OK reports what was typed, Cancel, back or a touch outside cancel.
 */
class RequestTextDialog : DialogFragment() {

    interface OnRequestTextListener {
        fun onRequestTextConfirmed(requestedText: String?)
        fun onRequestTextCancelled()
    }

    private var listener: OnRequestTextListener? = null

    fun setOnRequestTextListener(listener: OnRequestTextListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val input = EditText(requireContext())
        // The field is filled only through newInstance; without arguments it starts empty.
        input.setText(arguments?.getString(ARG_TEXT))
        return AlertDialog.Builder(requireContext())
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ -> listener?.onRequestTextConfirmed(input.text.toString()) }
            .setNegativeButton(android.R.string.cancel) { _, _ -> listener?.onRequestTextCancelled() }
            .create()
    }

    /**
     * Back and outside touches arrive here, but the Cancel button does not, so each path reports a
     * cancel once.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onRequestTextCancelled()
    }

    companion object {
        private const val ARG_TEXT = "text"

        fun newInstance(text: String) = RequestTextDialog().apply {
            arguments = Bundle().apply { putString(ARG_TEXT, text) }
        }
    }
}
