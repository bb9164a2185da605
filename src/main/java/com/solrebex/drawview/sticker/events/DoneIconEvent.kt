package com.solrebex.drawview.sticker.events

import android.view.MotionEvent

import com.solrebex.drawview.sticker.StickerIconListener
import com.solrebex.drawview.sticker.StickerView

/**
 * The default behaviour for the done icon
 */
class DoneIconEvent : StickerIconListener {

    override fun onActionDown(stickerView: StickerView?, event: MotionEvent?) {
        // The default behaviour is do nothing on this event
    }

    override fun onActionMove(stickerView: StickerView, event: MotionEvent) {
        // The default behaviour is do nothing on this event
    }

    override fun onActionUp(stickerView: StickerView, event: MotionEvent?) {
        // Finishes editing on release rather than on press, matching the delete icon; down and
        // move events are ignored.
        stickerView.done()
    }

}
