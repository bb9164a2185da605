package com.solrebex.drawview.sticker.events

import android.view.MotionEvent

import com.solrebex.drawview.sticker.StickerIconListener
import com.solrebex.drawview.sticker.StickerView

/**
 * The default behaviour for the delete icon
 */
class DeleteIconEvent : StickerIconListener {

    override fun onActionDown(stickerView: StickerView?, event: MotionEvent?) {
        // The default behaviour is do nothing on this event
    }

    override fun onActionMove(stickerView: StickerView, event: MotionEvent) {
        // The default behaviour is do nothing on this event
    }

    override fun onActionUp(stickerView: StickerView, event: MotionEvent?) {
        // Removes the sticker only when the touch is released on the delete icon, so a press that
        // slides away still triggers it on lift.
        stickerView.remove()
    }

}
