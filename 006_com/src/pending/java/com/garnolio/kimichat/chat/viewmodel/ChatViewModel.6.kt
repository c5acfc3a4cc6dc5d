/*
 * Chat screen view model that, when the activity is created, subscribes to event-bus keys for
 * reference clicks, image preview and image download, and watches app visibility to open a shared
 * chat from the clipboard on first start. Received events update ChatModel state or call
 * permission, save and login helpers. Sending input first waits for pending uploads, may prepend
 * cold-start messages, then routes the text either to the show-case action or to the normal send
 * path. showCaseContentWithId and model.chatPageCaseState together hold the show-case state, which
 * clearShowCaseContentWithStatus resets.
 */
package com.garnolio.kimichat.chat.viewmodel

import androidx.compose.runtime.Immutable
import androidx.lifecycle.viewModelScope
import com.garnolio.kimichat.account.PrivacyManager
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.PermissionType
import com.garnolio.kimichat.base.checkPermissionWithPopup
import com.garnolio.kimichat.chat.ChatTracker
import com.garnolio.kimichat.chat.refs.ReferenceData
import com.garnolio.kimichat.chat.viewmodel.state.ChatPageType
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.chat.viewmodel.state.WelcomePageState
import com.garnolio.kimichat.chat.welcome.WelcomeServiceManager
import com.garnolio.kimichat.chat.welcome.model.ShowCaseContentWithId
import com.garnolio.kimichat.common.account.UserChatStuffManager
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.bus.LiveEventKey
import com.garnolio.kimichat.common.copyFromClipboard
import com.garnolio.kimichat.common.isAndroid
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.osVersionTool
import com.garnolio.kimichat.common.utils.LoginResult
import com.garnolio.kimichat.common.utils.requestLogin
import com.garnolio.kimichat.fetchRemoteConfig
import com.garnolio.kimichat.getShareIdFromClipboard
import com.garnolio.kimichat.image.ImageBundle
import com.garnolio.kimichat.image.ImageDownloadState
import com.garnolio.kimichat.saveImageToAlbum
import com.garnolio.kimichat.showToast
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.chat_text_field_hint
import kimi.composeapp.generated.resources.waiting_for_upload
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.getString

@Immutable
class ChatViewModel(
    val model: ChatModel
) : BaseViewModel<ChatModel>(model) {
    /**
     * Only ever set to true here, so on Android a second onActivityCreate returns early; on other
     * platforms each call launches another set of collectors.
     */
    private var alreadyCreated: Boolean = false
    /**
     * When non-null, sendInputMessage passes the text to sendInputMessageAction instead of
     * sendMessage; clearShowCaseContentWithStatus sets it back to null.
     */
    internal var showCaseContentWithId: ShowCaseContentWithId? = null

    /**
     * The event keys live in the companion, so every instance collects and every sender posts on
     * the same keys.
     */
    companion object {
        var referenceClick = LiveEventKey<ReferenceData>("referenceClick")
        var imagePreviewClick = LiveEventKey<ImageBundle>("imagePreviewClick")
        var imageDownloadClick = LiveEventKey<ImageDownloadState>("imageDownloadClick")
    }

    fun onActivityCreate() {
        // On Android the collectors are registered only once
        if(isAndroid() && alreadyCreated) {
            return
        }
        alreadyCreated = true
        // Each collector runs in its own coroutine in viewModelScope, so all of them are cancelled
        // when the view model's scope ends.
        viewModelScope.launch {
            KimiEventBusCore.collect(referenceClick, true) {
                onRagRefOpt(ChatEvents.RagReferenceOpt.Open(it))
            }
        }
        viewModelScope.launch {
            KimiEventBusCore.collect(imagePreviewClick, true) {
                // The whole preview state is replaced with visible set to true, so no field from
                // an earlier preview carries over.
                model.imagePreviewState.value= ImagePreviewState(
                    visible = true,
                    showTitle = it.showTitle,
                    items = it.items,
                    selectItem = it.selectItem,
                    clickPosition = it.clickPosition,
                    enterFrom = it.enterFrom,
                    enterMethod = it.enterMethod
                )
            }
        }
        viewModelScope.launch {
            KimiEventBusCore.collect(imageDownloadClick, true) {
                // The permission asked for depends on osVersionTool().hasT(): Image when true,
                // Storage otherwise.
                checkPermissionWithPopup(
                    permissionType = if(osVersionTool().hasT()) PermissionType.Image else PermissionType.Storage
                ) { granted ->
                    if(granted) {
                        saveImageToAlbum(
                            url = it.image,
                            result = { success ->
                                if(success) {
                                    showToast("图片保存成功")
                                } else {
                                    showToast("图片保存失败")
                                }
                                it.callback.invoke(success)
                            }
                        )
                    } else {
                        it.callback.invoke(granted)
                    }
                }
            }
        }
        viewModelScope.launch {
            // On first startup, a share id in the clipboard opens that shared chat
            var firstChange = KimiKV.default.getBoolean("key_first_startup", true)
            KimiEventBusCore.collect(KimiEventKeys.APP_VISIBLE_CHANGE, true) {
                if(it && firstChange) {
                    firstChange = false
                    // The flag is stored as false before the clipboard is read, so a missing share
                    // id or a failed login is not tried again on a later start.
                    KimiKV.default.putBoolean("key_first_startup", false)
                    val anchorChat = copyFromClipboard()
                    if(anchorChat.isNotEmpty()) {
                        // An empty clipboard or text without a share id ends here with nothing
                        // done.
                        val shareId = getShareIdFromClipboard(anchorChat)
                        if(shareId.isNotEmpty()) {
                            requestLogin(
                                factor = "kimi_share",
                                scope = viewModelScope
                            ) {
                                // Only LOGIN_SUCCESS tracks the paste and creates the chat; any
                                // other result drops the share id.
                                if(it == LoginResult.LOGIN_SUCCESS) {
                                    ChatTracker.createNewChatByShare("paste")
                                    createNewChatByShareId(shareId)
                                }
                            }
                        }
                    }
                }
            }
        }

        // When the check passes, the show is tracked and recorded before the flag that displays
        // the dialog is set.
        if (canActiveShowLikeDialog()) {
            ChatTracker.likeDialogShow("rate_active")
            UserChatStuffManager.setLikeDialogShowMethod("rate_active")
            UserChatStuffManager.recordLikeDialogShow()
            model.showLikeFeedbackDialog.value = true
        }

        model.chatPageType.value = ChatPageType.Normal
        // Each create resets the page to Normal and reloads the messages held by the current
        // stream service.
        model.updateMessages(getCurrentStreamService().messages)
    }

    private fun createNewChatByShareId(shareId: String) {
        viewModelScope.launch {
            createNewChatByShareIdAction(shareId, this@ChatViewModel)
        }
    }

    fun onActivityStart() {
        if(PrivacyManager.isPrivacyAgreed()) {
            fetchRemoteConfig()
        }
    }

    internal fun sendInputMessage(
        text: String,
        sendBy: ChatEvents.SendBy,
        callback: (Boolean) -> Unit
    ) {
        // A null attachment also counts as unfinished because of the != true check; one unparsed
        // file blocks the send and shows a toast.
        val processingFile =
            model.uploadFiles.firstOrNull { it.attachment.value?.fileParsed() != true }
        if(processingFile != null) {
            showToast(Res.string.waiting_for_upload)
            return
        }

        // 如果是冷启动发送的消息, 而且之前没有消息，就把冷启动的消息带上
        if(WelcomeServiceManager.isColdStartSend.value && model.chatMessages.value.list.isEmpty()) {
            model.refreshMessages(WelcomeServiceManager.routeInInfo.extraMessageItems)
        }
        // Cleared on every send that gets past the upload check, so the cold-start messages are
        // added at most once.
        WelcomeServiceManager.isColdStartSend.value = false

        // 当前是否处于 caseShow 状态中
        showCaseContentWithId?.let { contentWithId ->
            // 发送消息给case调用
            viewModelScope.launch {
                sendInputMessageAction(contentWithId, this@ChatViewModel, text, sendBy, callback)
            }
        } ?: run {
            clearShowCaseContentWithStatus()
            sendMessage(this, text, sendBy, callback)
        }
        // Runs right after dispatch, possibly before the show-case coroutine has finished, and
        // clears the recommend prompts and extra messages.
        model.deprecatedRecommendPrompts.clear()
        model.extraMessages.value = ChatMessages()

        clearRecommendPrompt()
    }

    /**
     * getString suspends, so the hint text is set from a coroutine and may land a little after the
     * send returns.
     */
    private fun clearRecommendPrompt() = viewModelScope.launch {
        model.recommendPrompt.value = getString(Res.string.chat_text_field_hint)
    }

    /**
     * 清除当前展示的case状态: 不再可以取消case展示
     * @param clearContent 是否清除已展示的content
     */
    internal fun clearShowCaseContentWithStatus(clearContent: Boolean = false) {
        Log.e("ChatViewModel", "clearShowCaseContentWithStatus: $clearContent")
        // Messages are emptied only when clearContent is true and the case has reached
        // ShowCaseEnd; in any other state they stay.
        if (clearContent && model.chatPageCaseState.value == WelcomePageState.ShowCaseEnd) {
            model.updateMessages(emptyList())
        }
        showCaseContentWithId = null
        model.chatPageCaseState.value = WelcomePageState.ShowCaseNo
    }

    private fun cancelShowCaseContent() {
        // Only a loading state moves to ShowCaseCancel; every other state is left as it is.
        if (model.chatPageCaseState.value.isLoading()) {
            model.chatPageCaseState.value = WelcomePageState.ShowCaseCancel
        }
    }
}
