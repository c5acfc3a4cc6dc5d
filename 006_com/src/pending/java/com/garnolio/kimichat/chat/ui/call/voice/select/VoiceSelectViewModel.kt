/*
 * Backs the voice selection screen and keeps all screen state in one VoiceSelectModel that the UI
 * reads. When given a non-empty shared id, it first receives that tone. UI events then become
 * preview playback, delete, share or edit actions, and list reloads. One VoicePreview at a time
 * plays the clicked tone; it is stopped when another tone is clicked or when the screen becomes
 * hidden. The selection is only committed on exit: outside a call it is saved through VoiceManager
 * directly, while from a call the call context must accept the new tone first.
 */
package com.garnolio.kimichat.chat.ui.call.voice.select

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewModelScope
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.ui.DialogColor
import com.garnolio.kimichat.chat.ChatTracker
import com.garnolio.kimichat.chat.ui.call.ChatCallContext
import com.garnolio.kimichat.chat.ui.call.track.CallTracker
import com.garnolio.kimichat.chat.ui.call.voice.VoiceManager
import com.garnolio.kimichat.chat.ui.call.voice.model.ToneItem
import com.garnolio.kimichat.chat.ui.call.voice.play.VoicePreview
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.showToast
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * 音色管理的 model，统一音色预览、音色编辑、选中音色
 */
class VoiceSelectViewModel(
    private val shareToneId: String,
    private val from: String = FROM_SETTING_PAGE
) : BaseViewModel<VoiceSelectModel>() {

    val model = VoiceSelectModel()
    /**
     * Holds the current preview; each valid click stops the old one before replacing it, so
     * earlier playback does not overlap the new one.
     */
    private var voicePreview: VoicePreview? = null

    private val isFromCall
        get() = from == FROM_VOICE_CALL

    init {
        viewModelScope.launch {
            // An empty id means nothing was shared; otherwise a loading overlay covers the receive
            // call, and the result is passed to the tracker.
            if (shareToneId.isNotEmpty()) {
                showLoading("接收声音中...")
                val received = VoiceManager.receiveVoice(shareToneId)
                hideLoading()
                CallTracker.receiveTone(shareToneId, received)
            }
        }
    }

    @Composable
    override fun handleEvents(event: Flow<Event>): VoiceSelectModel {

        // Keyed on Unit, so the collector starts once and keeps running across recompositions,
        // handling events one at a time in order.
        LaunchedEffect(Unit) {
            event.collect { e ->

                when (e) {
                    is VoiceItemClick -> {
                        // An invalid item is neither selected nor previewed, only toasted, but
                        // both trackers below still record the click.
                        if (e.toneItem.valid) {
                            model.selectedItem.value = e.toneItem
                            voicePreview?.stop()
                            // The callback writes each playback status into the model so the UI
                            // can show the preview state.
                            voicePreview = VoicePreview(viewModelScope, e.toneItem) {
                                model.voicePreviewStatus.value = it
                            }
                            voicePreview?.play()
                            model.voicePreviewItem.value = e.toneItem
                        } else {
                            showToast("该声音已失效")
                        }
                        CallTracker.voiceSelectToneClick(e.toneItem)
                        ChatTracker.toneClick(e.toneItem, from)

                    }

                    is DoVoiceOpt -> {
                        doVoiceOpt(e.opt)
                    }

                    is LoadVoiceList -> {
                        // Launched in viewModelScope so a slow load does not hold up the collector
                        // loop while later events wait.
                        viewModelScope.launch {
                            loadVoiceList()
                        }
                    }
                }
            }
        }
        return model
    }

    private fun doVoiceOpt(opt: VoiceOpt) {
        when (opt) {
            is VoiceOpt.Delete -> {
                val toneItem = opt.toneItem
                val title = "是否确认删除"
                val content =
                    if (toneItem.shared) "该声音已经对外分享，删除后接受者将无法使用" else "删除后，该声音将不可恢复"
                showDialog {
                    title(title)
                    content(content)
                    rightButtonText("删除")
                    leftButtonText("忽略")
                    rightButtonColor(DialogColor.TextError)
                    onRightButtonClick {
                        showLoading(cancelable = true)
                        VoiceManager.deleteVoice(viewModelScope, toneItem = toneItem) { success ->
                            hideLoading()
                            // 删除的是当前选中的音色时，改选第一个官方音色
                            if (success && toneItem.id == model.selectedItem.value.id) {
                                // When no official voice exists, an empty ToneItem becomes the
                                // selection.
                                model.selectedItem.value =
                                    VoiceManager.userAllVoice.firstOrNull { it.isOfficialVoice() }
                                        ?: ToneItem()
                            }
                        }
                    }
                }
                // Recorded as soon as the dialog is shown, whether or not the user confirms the
                // delete.
                CallTracker.voiceSelectToneDelete(toneItem)
            }

            is VoiceOpt.Share -> {
                opt.gotoShare(opt.toneItem)
            }

            is VoiceOpt.Edit -> {
                model.editToneItem.value = opt.toneItem
                CallTracker.voiceSelectToneEditTitle(opt.toneItem)
            }
        }
    }

    fun onVisibilityChange(visible: Boolean) {
        if (visible) {
            viewModelScope.launch { loadVoiceList() }
        } else {
            voicePreview?.stop()
        }
    }

    private suspend fun loadVoiceList() {
        // The Data page is kept while loading; the Error page appears only if the list is still
        // empty after the 500 ms pause below.
        model.pageType.value = PageType.Data
        VoiceManager.loadUserAllVoice()
        // 音色总列表加载完成，先默认选中当前通话用的音色
        if (!model.selectedItem.value.hasValidId()) {
            model.selectedItem.value = VoiceManager.userSelectVoice.value
        }
        delay(500)
        if (VoiceManager.userAllVoice.isEmpty()) {
            model.pageType.value = PageType.Error
        } else {
            model.pageType.value = PageType.Data
        }
    }

    /**
     * 退出音色选择页面，可能需要更新当前通话的音色
     */
    fun exitVoiceSelect() {

        ChatTracker.toneSelect(model.selectedItem.value, from)

        if (!isFromCall) {
            VoiceManager.selectVoice(model.selectedItem.value)
        } else {
            val newItem = model.selectedItem.value

            // An empty id, or the same id as the current voice, means nothing changed, so the call
            // is left untouched.
            if (newItem.id.isNotEmpty() && newItem.id != VoiceManager.userSelectVoice.value.id) {
                // 切换了音色
                kimiScope.launch {
                    // 通知通话修改音色
                    val success = ChatCallContext.updateToneItem(model.selectedItem.value)
                    // The voice is saved only after the call accepts it, so VoiceManager and the
                    // call stay in step; on failure the previous voice remains selected.
                    if (success) {
                        VoiceManager.selectVoice(model.selectedItem.value)
                    } else {
                        showToast("声音修改失败，请重试")
                    }
                }
            }

        }
    }
}

/**
 * Only this value switches exit to the call-update path; any other value saves the selection
 * directly.
 */
const val FROM_VOICE_CALL = "voice_call"

const val FROM_SETTING_PAGE = "setting_page"
