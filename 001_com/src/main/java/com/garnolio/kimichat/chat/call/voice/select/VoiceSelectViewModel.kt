/*
 * A voice picker view model: tapping an item makes it the selection, stops any running preview and
 * starts a new one whose status is written into the shared model. Loading fetches the remote
 * voices, takes the saved voice as the selection when none is set, waits 500 ms, then shows the
 * error page if the list is empty. On exit the selection goes straight to VoiceManager, unless the
 * picker was opened from a voice call. In that case it is first sent to the call and committed
 * only if that succeeds.
 */
package com.garnolio.kimichat.chat.call.voice.select

import com.garnolio.kimi.proto.kimi.gateway.tts.v1.Voice
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.chat.call.CallTracker
import com.garnolio.kimichat.chat.call.ChatCallContext
import com.garnolio.kimichat.chat.call.VoiceManager
import com.garnolio.kimichat.chat.call.voice.play.VoicePreview
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.tts.IPlayer
import com.garnolio.kimichat.chat.tts.TtsAudioPlayerListener
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.coroutine.mainScope
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.sound_modify_failed_and_retry
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VoiceSelectViewModel(
    private val from: String = "setting_page",
    private val createAudioPlayer: suspend (listener: TtsAudioPlayerListener) -> IPlayer,
) : BaseViewModel<VoiceSelectModel>() {
    val model = VoiceSelectModel()

    private var voicePreview: VoicePreview? = null

    /**
     * This is true only when from is "voice_call". With the default "setting_page", exit commits
     * the choice without touching the call.
     */
    private val isFromCall: Boolean
        get() = from == "voice_call"

    override fun provideModel(): VoiceSelectModel = model

    override fun registerAllEvents() {
        register<VoiceItemClick> { event ->
            val voice = event.voice
            model.selectedItem = voice
            // The old preview is stopped before its reference is overwritten, so it can no longer
            // be reached afterwards.
            voicePreview?.stop()
            voicePreview = VoicePreview.create(kimiViewModelScope, voice, createAudioPlayer) {
                model.voicePreviewStatus = it
            }
            voicePreview?.play()

            model.voicePreviewItem = voice

            CallTracker.voiceSelectToneClick(voice)
            ChatTracker.toneClick(voice, from)
        }

        register<LoadVoiceList> {
            kimiViewModelScope.launch {
                loadVoiceList()
            }
        }
    }

    /**
     * Showing the page reloads the list; hiding it stops the current preview.
     */
    fun onVisibilityChange(isVisible: Boolean) {
        if (isVisible) {
            kimiViewModelScope.launch {
                loadVoiceList()
            }
        } else {
            voicePreview?.stop()
        }
    }

    private suspend fun loadVoiceList() {
        model.pageType = PageType.Data

        VoiceManager.fetchRemote()
        // An empty id means nothing is chosen yet, so a choice the user already made survives
        // reloads.
        if (model.selectedItem.id.isEmpty()) {
            model.selectedItem = VoiceManager.selectedVoice
        }

        delay(500)

        if (VoiceManager.voiceList.voices.isEmpty()) {
            model.pageType = PageType.Error
        } else {
            model.pageType = PageType.Data
        }
    }

    fun exitVoiceSelect() {
        ChatTracker.toneSelect(model.selectedItem, from)

        if (!isFromCall) {
            VoiceManager.selectVoice(model.selectedItem)
        } else {
            val currentItem = model.selectedItem
            // The call is not updated when nothing is chosen or the choice equals the current
            // voice.
            if (currentItem.id.isNotEmpty() && currentItem.id != VoiceManager.selectedVoice.id) {
                mainScope.launch {
                    val result = ChatCallContext.updateToneItem(model.selectedItem)
                    // Exit returns at once; VoiceManager changes only after updateToneItem reports
                    // true.
                    if (result) {
                        VoiceManager.selectVoice(model.selectedItem)
                    } else {
                        // Failed to update voice, show a toast
                        showToast(
                            getStringResource(Res.string.sound_modify_failed_and_retry)
                        )
                    }
                }
            }
        }
    }
}
