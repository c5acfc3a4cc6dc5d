/*
 * Holds Compose-observable state for an image preview screen and keeps its preview state in step
 * with values posted on the event bus. The init block's collector writes into the same model
 * instance that provideModel returns, so UI that reads the model sees bus updates.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.LiveEventKey
import com.garnolio.kimichat.image.EditingImageState
import com.garnolio.kimichat.media.MediaResult
import kotlinx.coroutines.launch

class ImagePreviewViewModel : BaseViewModel<ImagePreviewViewModel.ImagePreviewModel>(){

    val model: ImagePreviewModel = ImagePreviewModel()

    override fun provideModel(): ImagePreviewModel {
        return model
    }

    init {
        // Mirror preview states posted on the event bus into the model
        kimiViewModelScope.launch {
            // Each received value replaces the whole preview state; fields are not merged.
            KimiEventBusCore.collect(imagePreview2){
                model.imagePreviewState = it
            }
        }
    }

    class ImagePreviewModel: BaseModel() {
        var imagePreviewState by mutableStateOf(ImagePreviewState())
        var hideImagePreviewBottomBar by mutableStateOf(false)
        var editingImageState by mutableStateOf(EditingImageState())

        var imageShareState by mutableStateOf(MediaResult.EMPTY)
    }


    companion object {
        /**
         * Code that posts preview updates must use this key, typed to ImagePreviewState, for the
         * collector above to receive them.
         */
        val imagePreview2 = LiveEventKey<ImagePreviewState>("imagePreview2")
    }
}
