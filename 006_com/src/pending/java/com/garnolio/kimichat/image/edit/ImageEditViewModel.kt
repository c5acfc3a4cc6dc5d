/*
 * Holds image-editing screen state as Compose mutable states in one model that the view model
 * creates once, hands out from handleEvents and restores with reset. Incoming events are collected
 * but ignored, so the state changes only through direct writes to the model's fields.
 */
package com.garnolio.kimichat.image.edit

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.ImageBitmap
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import kotlinx.coroutines.flow.Flow

class ImageEditViewModel : BaseViewModel<ImageEditViewModel.ImageEditModel>() {

    data class ImageEditModel(
        val clipImage: MutableState<ImageBitmap?> = mutableStateOf(null),
        // 可撤销的次数
        val undoState: MutableState<Int> = mutableStateOf(0),
        // 可重做的次数
        val redoState: MutableState<Int> = mutableStateOf(0),
        // 橡皮擦开关
        val eraserState: MutableState<Boolean> = mutableStateOf(false),
        // 画笔开关
        val painterState: MutableState<Boolean> = mutableStateOf(false),
        // 选中的颜色
        val selectColorState: MutableState<Int> = mutableStateOf(2),
        // 马赛克开关
        val mosaicState: MutableState<Boolean> = mutableStateOf(false)
    ) : BaseModel()

    /**
     * Every caller of handleEvents gets this same instance, so composables reading these states
     * see each other's writes.
     */
    val model = ImageEditModel()

    /**
     * Keep these values equal to the constructor defaults, such as colour index 2, or a reset
     * screen will differ from a fresh one.
     */
    fun reset() {
        model.clipImage.value = null
        model.undoState.value = 0
        model.redoState.value = 0
        model.eraserState.value = false
        model.painterState.value = false
        model.selectColorState.value = 2
        model.mosaicState.value = false
    }

    @Composable
    override fun handleEvents(flow: Flow<Event>): ImageEditModel {
        // The Unit key starts collection once when handleEvents enters composition, not on each
        // recomposition. It is cancelled when handleEvents leaves composition.
        LaunchedEffect(Unit) {
            // Events are consumed without any handling
            flow.collect {
            }
        }
        return model
    }
}
