/*
 * Backs a voice share screen by holding a VoiceShareModel for the UI to observe. On creation it
 * decodes the response's base64 share picture on the IO dispatcher, then publishes the response
 * into the model. The composable event handler collects events and routes each ShareVoiceByType to
 * onShareByType. That method checks the response and, for album saves, the bitmap before passing
 * the response to the share implementation, whose callback shows a result toast.
 */
package com.garnolio.kimichat.chat.ui.call.voice.share

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewModelScope
import com.garnolio.kimichat.createVoiceShareImpl
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.ui.call.track.CallTracker
import com.garnolio.kimichat.chat.ui.call.voice.model.ToneItem
import com.garnolio.kimichat.chat.ui.call.voice.model.VoiceShare
import com.garnolio.kimichat.common.base64ToBitmap
import com.garnolio.kimichat.share.lib.ShareChannelType
import com.garnolio.kimichat.share.lib.ShareError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

class VoiceShareViewModel(shareData: VoiceShare.Resp, val toneItem: ToneItem) :
    BaseViewModel<VoiceShareModel>() {

    val model = VoiceShareModel()

    @Composable
    override fun handleEvents(event: Flow<Event>): VoiceShareModel {
        // Keyed on Unit, so the collector starts when this enters composition and is not restarted
        // on recomposition.
        LaunchedEffect(Unit) {
            event.collect {
                if (it is ShareVoiceByType) {
                    onShareByType(it.type)
                }
            }
        }
        return model
    }

    init {
        viewModelScope.launch {
            // The bitmap is set before the response is published, so observers of voiceShareResp
            // never see the response without its decoded picture.
            if (shareData.data.sharePicB64.isNotEmpty()) {
                shareData.data.imageBitmap =
                    withContext(Dispatchers.IO) { shareData.data.sharePicB64.base64ToBitmap() }
            }
            model.voiceShareResp.value = shareData
        }
        CallTracker.voiceShareOption(toneItem)
    }


    private fun onShareByType(type: ShareChannelType) {
        CallTracker.voiceShare(type.type, toneItem)
        if (model.voiceShareResp.value.valid().not()) {
            return
        }
        // The bitmap is only set in init when the picture string is non-empty, so an album save
        // can find it null.
        if (type == ShareChannelType.SaveToAlbum && model.voiceShareResp.value.data.imageBitmap == null) {
            showToast("操作失败")
            return
        }
        createVoiceShareImpl().shareByType(model.voiceShareResp.value, type) { shareType, isSuccess, error ->
            if (isSuccess) {
                when (shareType) {
                    ShareChannelType.SaveToAlbum -> showToast("保存成功")
                    ShareChannelType.CopyContent -> showToast("复制成功")
                    else -> showToast("分享成功")
                }
            } else {
                // A NotInstalled failure shows no toast, while every other failure shows the
                // generic failure message.
                if (error != ShareError.NotInstalled) {
                    showToast("操作失败")
                }
            }
        }
    }

}
