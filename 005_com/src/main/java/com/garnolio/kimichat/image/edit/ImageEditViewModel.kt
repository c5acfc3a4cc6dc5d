/*
 * Holds the image editing screen's state as observable holders in one model, which the view model
 * hands out through provideModel. Reset puts every field back to its starting value.
 */
package com.garnolio.kimichat.image.edit

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.state.KimiMutableState

/**
 *
 * 图片编辑ViewModel
 *
 */
class ImageEditViewModel : BaseViewModel<ImageEditViewModel.ImageEditModel>() {
    companion object {

        /**
         * Key for reading the mosaic brush width from user storage, with 0 passed as the default.
         */
        const val KEY_MOSAIC_BRUSH_WIDTH = "kimi_mosaic_brush_width"
    }

    /**
     * One model instance lives as long as the view model, so reset changes the same state the
     * screen reads.
     */
    val model = ImageEditModel()

    override fun provideModel(): ImageEditModel = model

    data class ImageEditModel(
        // 裁剪后的图片
        val clipImage: MutableState<ImageBitmap?> = KimiMutableState(null),
        //撤回状态
        val undoState: MutableState<Int> = KimiMutableState(0),
        //重做状态
        val redoState: MutableState<Int> = KimiMutableState(0),
        //橡皮擦状态
        val eraserState: MutableState<Boolean> = KimiMutableState(false),
        //画笔状态
        val painterState: MutableState<Boolean> = KimiMutableState(false),
        //选中的颜色
        val selectColorState: MutableState<Int> = KimiMutableState(2),
        //马赛克状态
        val mosaicState: MutableState<Boolean> = KimiMutableState(false),
        //马赛克画笔宽度
        val selectMosaicBrushWidthState: MutableState<Int> = KimiMutableState(KimiKV.user.getInt(KEY_MOSAIC_BRUSH_WIDTH, 0)),
    ) : BaseModel()

    /**
     * Uses the same values as the constructor defaults, and reads the brush width from storage
     * again instead of keeping the current one.
     */
    fun reset() {
        model.clipImage.value = null
        model.undoState.value = 0
        model.redoState.value = 0
        model.eraserState.value = false
        model.painterState.value = false
        model.selectColorState.value = 2
        model.mosaicState.value = false
        model.selectMosaicBrushWidthState.value = KimiKV.user.getInt(KEY_MOSAIC_BRUSH_WIDTH, 0)
    }
}
