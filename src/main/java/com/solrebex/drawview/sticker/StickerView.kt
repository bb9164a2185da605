package com.solrebex.drawview.sticker

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/**
 * Shows a sticker while it is edited; its corner icons end the editing.
 */
class StickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    /** Drops the sticker: the view leaves its parent. */
    fun remove() {
        (parent as? ViewGroup)?.removeView(this)
    }

    /** Ends editing: the sticker stays where it is, no longer selected. */
    fun done() {
        isSelected = false
    }
}
