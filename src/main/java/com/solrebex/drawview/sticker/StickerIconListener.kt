package com.solrebex.drawview.sticker

import android.view.MotionEvent

/**
 * Touch callbacks of a sticker's corner icon; DeleteIconEvent and DoneIconEvent implement it.
 */
interface StickerIconListener {
    fun onActionDown(stickerView: StickerView?, event: MotionEvent?)
    fun onActionMove(stickerView: StickerView, event: MotionEvent)
    fun onActionUp(stickerView: StickerView, event: MotionEvent?)
}
