/*
 * Drives a voice-picking screen: it receives a shared tone once on creation, loads the user's
 * voices, previews a tapped tone and handles delete, share and edit options, writing every result
 * into the VoiceSelectModel the UI observes. Events arrive through dispatchEvent, which updates
 * selectedItem and voicePreviewItem and keeps one current VoicePreview by stopping the old one
 * before creating the next. exitVoiceSelect commits the choice when leaving: outside a call it
 * saves the selection at once, inside a call it saves only after ChatCallContext accepts the new
 * tone.
 */
package com.garnolio.kimichat.chat.ui.call.voice.select

import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.ui.DialogColor
import com.garnolio.kimichat.call.model.ToneItem
import com.garnolio.kimichat.call.model.toCallModelToneItem
import com.garnolio.kimichat.call.model.toVoiceModelToneItem
import com.garnolio.kimi.proto.kimi.gateway.tts.v1.Voice
import com.garnolio.kimichat.chat.ui.call.ChatCallContext
import com.garnolio.kimichat.chat.ui.call.track.CallTracker
import com.garnolio.kimichat.chat.ui.call.voice.VoiceManager
import com.garnolio.kimichat.chat.stream.tts.IPlayer
import com.garnolio.kimichat.chat.stream.tts.TtsAudioPlayerListener
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.ui.call.voice.play.VoicePreview
import com.garnolio.kimichat.chat.ui.call.voice.play.VoicePreviewStates
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.coroutine.mainScope
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.confirm_deletion
import kimi.shared.generated.resources.delete
import kimi.shared.generated.resources.deleted_cannot_restored
import kimi.shared.generated.resources.ignore
import kimi.shared.generated.resources.receiving_sound
import kimi.shared.generated.resources.shared_for_delete_no_use
import kimi.shared.generated.resources.sound_has_expired
import kimi.shared.generated.resources.sound_modify_failed_and_retry
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * An empty shareToneId means nothing to receive; from equal to "voice_call" switches
 * exitVoiceSelect to the in-call path; createAudioPlayer is handed to each VoicePreview.
 */
class VoiceSelectViewModel(
    private val shareToneId: String,
    private val from: String = "setting_page",
    private val createAudioPlayer: (TtsAudioPlayerListener) -> IPlayer
): BaseViewModel<VoiceSelectModel>() {
    val model = VoiceSelectModel()

    private var voicePreview: VoicePreview? = null

    init {
        // Runs once per view model; the loading overlay covers only the receive call, and its
        // result goes to CallTracker whether or not it succeeded.
        kimiViewModelScope.launch {
            if(shareToneId.isNotEmpty()) {
                showLoading(getStringResource(Res.string.receiving_sound))
                val result = VoiceManager.receiveVoice(shareToneId)
                hideLoading()

                CallTracker.receiveTone(shareToneId, result)
            }
        }
    }

    private fun isFromCall() = from == "voice_call"

    override suspend fun dispatchEvent(event: Event) {
        when (event) {
            is VoiceItemClick -> {
                val item = event.toneItem

                // An expired tone only raises a toast and leaves selection and preview untouched,
                // but the tracking calls below still run.
                if(!item.valid){
                    showToast(getStringResource(Res.string.sound_has_expired))
                }else{
                    model.selectedItem.value = event.toneItem

                    // Stopping the previous preview first keeps two tones from playing over each
                    // other when taps come quickly.
                    voicePreview?.stop()

                    // Each state the preview reports is forwarded into voicePreviewStatus for the
                    // UI.
                    voicePreview =  VoicePreview(kimiViewModelScope, event.toneItem, createAudioPlayer = createAudioPlayer) {
                        model.voicePreviewStatus.value = it
                    }
                    voicePreview?.play()

                    model.voicePreviewItem.value = item
                }

                //埋点
                CallTracker.voiceSelectToneClick(item.toVoiceModelToneItem())
                ChatTracker.toneClick(item.toTrackerVoice(), from)
            }
            is DoVoiceOpt -> {
                doVoiceOpt(event.opt)
            }
            is LoadVoiceList -> {
                kimiViewModelScope.launch {
                    loadVoiceList()
                }
            }
            else -> {

            }
        }
    }

    override fun provideModel(): VoiceSelectModel = model

    private fun doVoiceOpt(opt: VoiceOpt) {
        if(opt is VoiceOpt.Delete) {
            val item = opt.toneItem
            val title = getStringResource(Res.string.confirm_deletion)
            // Shared tones get a different warning from private ones.
            val content = if (item.shared) {
                getStringResource(Res.string.shared_for_delete_no_use)
            } else {
                getStringResource(Res.string.deleted_cannot_restored)
            }
            // showDialog returns without waiting, so the delete tracking call below fires when the
            // dialog opens, whether or not the user confirms.
            showDialog {
                title(title)
                content(content)
                rightButtonText(getStringResource(Res.string.delete))
                leftButtonText(getStringResource(Res.string.ignore))
                rightButtonColor(DialogColor.TextError)
                onRightButtonClick {
                    showLoading("", false, true)
                    VoiceManager.deleteVoice(kimiViewModelScope, item.toVoiceModelToneItem()) { deleted ->
                        hideLoading()
                        // The selection changes only when the deletion succeeded and removed the
                        // tone currently selected; it falls back to the first official voice in
                        // userAllVoice, or to an empty ToneItem if there is none.
                        if (deleted && item.id == model.selectedItem.value.id) {
                            //删除成功，选中的音色是当前正在删除的音色 则取默认音色
                            val defaultItem = VoiceManager.userAllVoice.firstOrNull { it.isOfficialVoice() }?.toCallModelToneItem()
                            model.selectedItem.value = defaultItem  ?: ToneItem()
                        }
                    }
                }
            }

            //埋点
            CallTracker.voiceSelectToneDelete(item.toVoiceModelToneItem())

        } else if (opt is VoiceOpt.Share) {
            opt.gotoShare(opt.toneItem)
        } else if (opt is VoiceOpt.Edit) {
            model.editToneItem.value = opt.toneItem

            //埋点
            CallTracker.voiceSelectToneEditTitle(opt.toneItem.toVoiceModelToneItem())
        }
    }

    /**
     * Becoming visible reloads the list; hiding only stops the preview, so voicePreviewItem keeps
     * its last value.
     */
    fun onVisibilityChange(visible: Boolean) {
        if(visible){
            kimiViewModelScope.launch {
                loadVoiceList()
            }
        }else{
            voicePreview?.stop()
        }
    }

    private suspend fun loadVoiceList() {
        // Set to Data before loading so the list stays shown while it reloads.
        model.pageType.value = PageType.Data
        VoiceManager.loadUserAllVoice()

        //未选中有效音色时使用用户当前音色
        if(!model.selectedItem.value.hasValidId()) {
            model.selectedItem.value = VoiceManager.userSelectVoice.value.toCallModelToneItem()
        }

        // The Error page is chosen only after this half-second wait, by checking whether
        // userAllVoice is still empty.
        delay(500L)

        if(VoiceManager.userAllVoice.isEmpty()){
            model.pageType.value = PageType.Error
        }else{
            model.pageType.value = PageType.Data
        }
    }

    fun exitVoiceSelect() {
        //埋点
        ChatTracker.toneSelect(model.selectedItem.value.toTrackerVoice(), from)

        // Any from value other than "voice_call" saves the selection directly, with no server
        // check.
        if(isFromCall().not()) {
            VoiceManager.selectVoice(model.selectedItem.value.toVoiceModelToneItem())
        }else{
            // An empty selection in a call is neither sent nor saved.
            if(model.selectedItem.value.id.isEmpty())
                return

            // For example, if the selected id equals the user's current voice id, nothing is sent;
            // otherwise the call tone is updated and the choice is saved only when that returns
            // true, else a retry toast is shown.
            if(model.selectedItem.value.id != VoiceManager.userSelectVoice.value.id) {
                mainScope.launch {
                    val result = ChatCallContext.updateToneItem(model.selectedItem.value.toVoiceModelToneItem())
                    if (result) {
                        VoiceManager.selectVoice(model.selectedItem.value.toVoiceModelToneItem())
                    }else{
                        showToast(getStringResource(Res.string.sound_modify_failed_and_retry))
                    }
                }
            }
        }
    }
}

/**
 * The chat tracker reports tones by the voice they stand for: the id and the name the user sees.
 */
private fun ToneItem.toTrackerVoice(): Voice = Voice(id = id, displayName = title)
