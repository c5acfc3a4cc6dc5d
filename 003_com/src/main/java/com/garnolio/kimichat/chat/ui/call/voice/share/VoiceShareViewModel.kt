/*
 * Turns a voice-share response into share actions for a cloned-voice tone. On creation it decodes
 * the response's base64 share picture off the main thread, stores the bitmap on the response's
 * data, and then publishes the response into the model. Share events from the UI pass through
 * dispatchEvent to onShareByType. That method reads the published response and builds
 * channel-specific share data for the shared share implementation.
 */
package com.garnolio.kimichat.chat.ui.call.voice.share

import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.call.model.ToneItem
import com.garnolio.kimichat.call.model.toVoiceModelToneItem
import com.garnolio.kimichat.chat.ui.call.track.CallTracker
import com.garnolio.kimichat.chat.ui.call.voice.model.VoiceShare
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.base64ToBitmap
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.createShareImpl
import com.garnolio.kimichat.share.lib.IShare
import com.garnolio.kimichat.share.lib.ShareChannelType
import com.garnolio.kimichat.showToast
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.clone_sound_content
import kimi.shared.generated.resources.clone_sound_title
import kimi.shared.generated.resources.my_clone_sound_content
import kimi.shared.generated.resources.my_clone_sound_title
import kimi.shared.generated.resources.operation_failed_tips
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VoiceShareViewModel(resp: VoiceShare.Resp, val toneItem: ToneItem) :
    BaseViewModel<VoiceShareModel>() {
    /**
     * The same instance is returned by provideModel, so the UI and onShareByType read and write
     * one shared state.
     */
    val model = VoiceShareModel()
    init {
        kimiViewModelScope.launch {
            // The decode runs only when sharePicB64 is non-empty, so an empty picture leaves
            // imageBitmap as it was.
            resp.takeIf { it.data.sharePicB64.isNotEmpty() }?.apply {
                // Decoding happens on the IO dispatcher, and the result is written onto resp's own
                // data object before the response is published.
                data.imageBitmap = withContext(Dispatchers.IO) {
                    base64ToBitmap(data.sharePicB64)
                }
            }
            // Observers see the response only after the decode has finished, so the bitmap is
            // already set when they read it.
            model.voiceShareResp.value = resp
        }
        // This runs synchronously in init, so the option view is tracked before the launched
        // decode completes.
        CallTracker.voiceShareOption(toneItem.toVoiceModelToneItem())
    }

    override suspend fun dispatchEvent(event: Event) {
        when (event) {
            is ShareVoiceByType -> {
                onShareByType(event.type)
            }
        }
    }

    private fun onShareByType(shareType: ShareChannelType) {
        // Tracking comes before the validity check, so every tap is recorded, even ones that end
        // up sharing nothing.
        CallTracker.voiceShare(shareType.type, toneItem.toVoiceModelToneItem())
        val voiceShare = model.voiceShareResp.value
        if (!voiceShare.valid()) return
        if (shareType == ShareChannelType.SaveToAlbum) {
            // Only SaveToAlbum needs the bitmap; when it is null the user sees a failure toast and
            // no share call is made.
            if (voiceShare.data.imageBitmap == null) {
                showToast(getStringResource(Res.string.operation_failed_tips))
                return
            }
        }
        // Channels not listed here fall into the empty else branch and do nothing.
        when (shareType) {
            ShareChannelType.WeChatSession, ShareChannelType.WeChatTimeline -> {
                // The session title is a fixed string, while the timeline title is formatted with
                // the current user's name.
                val title = if (shareType == ShareChannelType.WeChatSession) {
                    getStringResource(Res.string.my_clone_sound_title)
                } else {
                    getStringResource(
                        Res.string.clone_sound_title,
                        AccountManager.currentUser.value.name
                    )
                }
                createShareImpl().shareByType(
                    this, IShare.ShareData.Web(
                        text = title,
                        description = getStringResource(Res.string.my_clone_sound_content),
                        webUrl = voiceShare.data.shareLink,
                        icon = Res.getUri("drawable/icon_share_voice.png")
                    ), shareType
                )
            }

            ShareChannelType.CopyContent -> {
                // The copied text formats the voice title and share link into one string.
                val voiceTitle =
                    getStringResource(
                        Res.string.clone_sound_content,
                        voiceShare.voiceTitle,
                        voiceShare.data.shareLink
                    )
                createShareImpl().shareByType(
                    this,
                    IShare.ShareData.Text(
                        voiceTitle
                    ), shareType
                )
            }

            ShareChannelType.SaveToAlbum -> {
                createShareImpl().shareByType(
                    this,
                    IShare.ShareData.Image(imageBitmap = voiceShare.data.imageBitmap), shareType
                )
            }

            else -> {}

        }
    }

    override fun provideModel(): VoiceShareModel {
        return model
    }

}
