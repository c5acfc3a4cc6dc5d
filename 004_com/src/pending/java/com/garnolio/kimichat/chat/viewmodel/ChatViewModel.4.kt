/*
 * Connects the chat screen's event-bus subscriptions and several message actions to the shared
 * chat model. Each time the screen becomes visible, onVisibleChange cancels the collectors from
 * the last visible period, drops any pending sticky event on four keys, swaps each key for a new
 * instance and subscribes again. Events then go to reference display, image download, table export
 * or general chat handling. onActivityCreate subscribes once, starts the initial load and may show
 * the rating dialog. Editing a message stores edit-mode fields on the model, and onSendEditMessage
 * clears them through exitEditMessage after the edited content is sent.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimi.proto.kimi.order.v1.Feature
import com.garnolio.kimichat.account.UserChatStuffManager
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.extensions.StreamRequest
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.ReferenceData
import com.garnolio.kimichat.chat.stream.service.StreamService
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.tracker.ElemeTracker
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelListener
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel
import com.garnolio.kimichat.chat.viewmodel.state.ChatPageType
import com.garnolio.kimichat.chat.viewmodel.state.MediaShareState
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.isAndroid
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.LiveEventKey
import com.garnolio.kimichat.common.service.getAppService
import com.garnolio.kimichat.common.utils.decodeUrlPrompt
import com.garnolio.kimichat.data.config.isSlides
import com.garnolio.kimichat.image.ImageDownloadState
import com.garnolio.kimichat.web.WebPageConfig
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.biz_tip_mode
import kimi.shared.generated.resources.biz_title_quota
import kimi.shared.generated.resources.biz_title_quota_no_count
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@Suppress("TooManyFunctions")
class ChatViewModel : ChatSubViewModel(), ChatScreenViewModelListener {
    /**
     * Declared var because onVisibleChange replaces each key with a new instance of the same name
     * every time the screen becomes visible.
     */
    companion object {
        var referenceClick = LiveEventKey<ReferenceData>("reference_click")
        var imageDownloadClick = LiveEventKey<ImageDownloadState>("imageDownloadClick")
        var tableShareClick = LiveEventKey<MediaShareState>("tableExportFileClick")

        var chatEventBus = LiveEventKey<Event>("chatEventBus")
    }

    /**
     * 流服务
     * */
    private lateinit var streamService: StreamService

    /**
     * 显示功能介绍弹窗
     */
    private fun showFeatureInfoDialog(feature: Feature) {
        // All strings are resolved before showDialog, so the builder lambda only receives finished
        // text.
        val tipMode = getStringResource(Res.string.biz_tip_mode)
        val quotaTitle = getStringResource(Res.string.biz_title_quota)
        val quotaNoCountTitle = getStringResource(Res.string.biz_title_quota_no_count)
        // slidesMode stays an empty string unless the selected task is a slides task; only then is
        // the slides mode's resource looked up.
        val slidesMode = if (model.chatTasksState.selectedTask.isSlides) {
            getStringResource(
                model.chatTasksState.slidesTaskState.mode.resId,
            )
        } else {
            ""
        }
        showDialog { builder ->
            showFeatureInfoDialogOptions(
                feature, tipMode, quotaTitle, quotaNoCountTitle, slidesMode, builder
            )
        }
    }

    override fun onVisibleChange(visible: Boolean) {
        if (visible) {
            // Jobs from the previous visible period are cancelled first, so repeated visible=true
            // calls do not leave extra collectors running for the same key.
            visibleJobs.forEach { it.cancel() }
            visibleJobs.clear()
            visibleJobs += kimiViewModelScope.launch {
                // The sticky event is removed before the key is recreated. The collector below
                // uses sticky = true, and the key it receives was created just before, so a click
                // from an earlier period is not delivered again.
                KimiEventBusCore.removeStickEvent(chatEventBus)
                // 重新创建key，旧的粘性事件不再下发
                chatEventBus = LiveEventKey("chatEventBus")
                KimiEventBusCore.collect(chatEventBus, sticky = true) { event ->
                    onChatEvent(event)
                }
            }
            visibleJobs += kimiViewModelScope.launch {
                KimiEventBusCore.removeStickEvent(referenceClick)
                referenceClick = LiveEventKey("reference_click")
                KimiEventBusCore.collect(referenceClick, sticky = true) { (text, referenceList) ->
                    showReference(text, referenceList)
                }
            }

            visibleJobs += kimiViewModelScope.launch {
                KimiEventBusCore.removeStickEvent(imageDownloadClick)
                imageDownloadClick = LiveEventKey("imageDownloadClick")
                // Image download events are dropped while the evaluation state is shown. Otherwise
                // the call prompt is closed with false before the event is dispatched.
                KimiEventBusCore.collect(imageDownloadClick, sticky = true) { state ->
                    val evaluate = model.kimiCallState.evaluateState
                    if (evaluate.show) {
                        return@collect
                    }
                    model.kimiCallState.closeKimiCallYou(false)
                    when (state) {
                        is ImageDownloadState.Click -> {
                            // A Click only reaches onImageDownloadClick through the
                            // storage-permission callback. Save and Cancel are handled directly.
                            checkStoragePermission {
                                onImageDownloadClick()
                            }
                        }

                        is ImageDownloadState.Save -> {
                            onImageDownloadSave()
                        }

                        is ImageDownloadState.Cancel -> {
                            onImageDownloadCancel()
                        }
                    }
                }
            }

            visibleJobs += kimiViewModelScope.launch {
                KimiEventBusCore.removeStickEvent(tableShareClick)
                tableShareClick = LiveEventKey("tableExportFileClick")
                KimiEventBusCore.collect(tableShareClick, sticky = true) { state ->
                    when (state) {
                        is MediaShareState.TableExportFileClick -> {
                            onTableExportFileClick(state.export)
                        }

                        is MediaShareState.TableImageShareClick -> {
                            onTableImageShareClick(state.export)
                        }
                    }
                }
            }
        } else {
            // When the screen is hidden, the evaluation is closed and the call prompt is closed
            // with true, not the false used by the image-download path.
            model.kimiCallState.closeEvaluate()
            model.kimiCallState.closeKimiCallYou(true)
        }
    }

    override fun onDrawerVisibleChange(visible: Boolean) {
        if (visible) {
            // Only opening the drawer closes the evaluation; closing it does nothing here.
            model.kimiCallState.closeEvaluate()
        }
    }

    /**
     * Set on the first onActivityCreate. On Android, later calls then skip the whole setup.
     */
    private var alreadyCreated = false

    /**
     * Holds only the collectors started by onVisibleChange. Those started in onActivityCreate are
     * not tracked here and are not cancelled by it.
     */
    private val visibleJobs = mutableListOf<Job>()

    /**
     * 启动
     * */
    override fun onActivityCreate() {
        // The empty branch is a deliberate no-op: on Android a repeated creation does nothing. On
        // other platforms the setup runs on every call.
        @Suppress("ControlFlowWithEmptyBody") if (isAndroid() && alreadyCreated) {
        } else {
            alreadyCreated = true
            kimiViewModelScope.launch {
                // Unlike the image collector below, this one does not pass sticky = true. It is
                // also bound to whatever instance referenceClick holds at this moment.
                KimiEventBusCore.collect(referenceClick) { (text, referenceList) ->
                    showReference(text, referenceList)
                }
            }
            // 图片下载
            kimiViewModelScope.launch {
                // This collector is not in visibleJobs, so image events can be handled both here
                // and by the collector from onVisibleChange.
                KimiEventBusCore.collect(imageDownloadClick, sticky = true) { state ->
                    when (state) {
                        is ImageDownloadState.Click -> {
                            checkStoragePermission {
                                onImageDownloadClick()
                            }
                        }

                        is ImageDownloadState.Save -> {
                            onImageDownloadSave()
                        }

                        is ImageDownloadState.Cancel -> {
                            onImageDownloadCancel()
                        }
                    }
                }
            }

            kimiViewModelScope.launch {
                onActivityCreateLoad()
            }

            // The show method and the show record are saved before the dialog opens, so the
            // tracker and the manager record the show even if the dialog is dismissed at once.
            if (canActiveShowLikeDialog()) {
                ChatTracker.likeDialogShow("rate_active")
                UserChatStuffManager.setLikeDialogShowMethod("rate_active")
                UserChatStuffManager.recordLikeDialogShow()
                model.showRatingDialog()
            }
            // Page type is set to Normal at the end of the first-creation path.
            model.chatPageType = ChatPageType.Normal
        }
    }

    /**
     * 重试round生成
     * */
    private fun retryGenerateMessage(messageItem: MessageItem) {
        // Sends the original message back as a Regenerate action together with the current request
        // context. The callback result goes to retryGenerateMessageResult.
        streamService.send(
            request = StreamRequest(
                action = StreamRequest.SendAction.Regenerate(
                    reGenerateMsg = messageItem
                ), currentChatRequestContext()
            ), call = {
                retryGenerateMessageResult(it)
            })
    }

    /**
     * eleme菜单点击
     * */
    private fun clickElemeMenu(
        name: String, isOrder: Boolean, file: String, message: MessageItem
    ) {
        // The menu action runs in a coroutine, so the tracker call below fires right away,
        // possibly before elemeMenuClick finishes.
        kimiViewModelScope.launch {
            elemeMenuClick(name, file, this@ChatViewModel, isOrder)
        }
        if (isOrder) {
            // isOrder decides both how the menu click is treated and which tracker event is logged
            // for the message id.
            ElemeTracker.elemeCardOrderClick(message.data.id)
        } else {
            ElemeTracker.elemeCardPicClick(message.data.id)
        }
    }

    /**
     * eleme点餐点击
     */
    private fun clickElemeOrder(command: String, message: MessageItem) {
        // The command string is used unchanged as the page URL, and finishCurrent = true is passed
        // with it.
        getAppService().openWebPageImpl(
            WebPageConfig(
                url = command,
                finishCurrent = true,
            )
        )
        ElemeTracker.elemeCheckOrderClick(message.data.id)
    }

    /**
     * 退出编辑模式
     */
    private fun exitEditMessage() {
        // Resets every field that editMessage sets, apart from the task and input mode changes.
        model.editMessageMode = false
        model.currentEditMessage = MessageItem.empty
        model.inputText = ""
        model.keyboard = false
    }

    /**
     * 编辑消息案例
     */
    private fun editMessage(groupModelItem: MessageItem, fromType: String) {
        // The edited message's content is decoded and placed in the input box. The input is
        // switched to keyboard mode and the keyboard is shown.
        model.inputText = groupModelItem.contentString().decodeUrlPrompt()
        model.chatTasksState.startTask(null)
        model.inputMode = ChatEvents.ToggleInputMode.Keyboard
        model.currentEditMessage = groupModelItem
        model.editMessageMode = true
        ChatTracker.setEditEnterMethod(source = fromType)
        model.keyboard = true
        // Finds the last assistant message whose parentId equals the edited message's id. If none
        // matches, it is null and is passed to the tracker as such.
        val chatResponse = model.chatMessages.list.lastOrNull { groupModelItemItem ->
            (groupModelItemItem.data.parentId == groupModelItem.data.id && groupModelItemItem.isAssistant())
        }
        ChatTracker.editMessage(
            originMessage = groupModelItem,
            assistantMessage = chatResponse,
            kimiPlusId = model.currentSession.kimiPlus,
            method = fromType
        )
    }

    private suspend fun onSendEditMessage(editMessage: MessageItem, content: String) {
        // exitEditMessage runs only after doOnSendEditMessage returns. If that call throws or is
        // cancelled, edit mode stays on.
        doOnSendEditMessage(editMessage, content)
        exitEditMessage()
    }
}
