/*
 * Describes a request to open the chat screen and builds it in one of two ways: fromShare makes a
 * server call with a share id, and parse turns raw deep-link parameters into typed fields. parse
 * picks call or camera items from the mode string, URL-decodes the task action and prompt on
 * Dispatchers.Default, and decodes the mini-program JSON. Decoding errors fall back to defaults.
 * isEmpty and needLogin only read the finished fields, so callers can check the result without
 * further work.
 */
package com.garnolio.kimichat.route

import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatService
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.CreateChatFromShareRequest
import com.garnolio.kimi.proto.kimi.gateway.file.v1.File
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.model.TaskAction
import com.garnolio.kimichat.common.decodeUrl
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.image.ImageCaptureState
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.route.model.CallRouteItem
import com.garnolio.kimichat.route.model.CameraRouteItem
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.model.NavRouteItem
import com.garnolio.kimichat.route.model.WXFilesFromKimiMiniPro
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class ChatRouteInfo(
    @SerialName("create_new")
    val createNew: Boolean = false,     // 是否新建
    @SerialName("create_new_toast")
    var createNewToast: Boolean = true, // 新建后是否展示提示
    @SerialName("auto_keyboard")
    val autoKeyboard: Boolean = false,  // 自动呼起交互
    @SerialName("chat_id")
    val chatId: String = "",            // 指定对话
    @SerialName("kimiplus_id")
    val kimiPlusId: String = "",        // 指定 KimiPlus 小助手
    @SerialName("text")
    var text: String = "",              // 输入框文字
    @SerialName("auto_send")
    val autoSend: Boolean = false,      // 自动发送
    @SerialName("file_items")
    val fileItems: List<MediaResult> = listOf(), // 媒体文件
    @SerialName("from")
    val from: String = "",              // 来源
    @SerialName("kimi_mini_pro")
    val kimiMiniPro: WXFilesFromKimiMiniPro = WXFilesFromKimiMiniPro(),
    @SerialName("action")
    val action: String = "",
    @SerialName("prompts")
    val prompts: List<String> = listOf(),
    @SerialName("url")
    val url: String = "",               // 打开的 URL
    @SerialName("force_login")
    val forceLogin: Boolean = false,
    @SerialName("nav_route")
    val navRoute: NavRouteItem = NavRouteItem(),
    @Transient
    var route: MainPages.BaseRoute = MainPages.BaseRoute(),
    @SerialName("call_item")
    val callRouteItem: CallRouteItem? = null,
    @SerialName("camera_item")
    val cameraRouteItem: CameraRouteItem? = null,
    @SerialName("by_launcher")
    val byLauncher: Boolean = false,    // 是否由外部 APP 被拉起

    @Transient
    val uploadInfo: List<FileUploadInfo> = listOf(),

    @SerialName("task_action")
    val taskAction: TaskAction = TaskAction(),
    val scene: String = "",
    val showModelPopup: Boolean = false,
    val files: List<File> = listOf(),
    val agentMode: KimiPlus.AgentMode.Type = KimiPlus.AgentMode.Type.TYPE_UNSPECIFIED,
    @SerialName("showcase_id")
    val showcaseId: String = "",
    @SerialName("kimi_claw")
    val kimiClaw: Boolean = false,      // 进入 KimiClaw
    @SerialName("bot_id")
    val botId: String = "",             // KimiClaw 的 bot
){
    companion object {
        /**
         * Suspends on the server call, so it must run inside a coroutine.
         */
        suspend fun fromShare(shareId: String): ChatRouteInfo {
            val response = ChatService().createChatFromShare(
                CreateChatFromShareRequest(
                    shareId = shareId
                )
            )

            // Fallback used when the response has no data: open a new chat and force login.
            var routeChat = ChatRouteInfo(
                createNew = true,
                forceLogin = true,
            )

            // When data is present, the fallback is replaced entirely, so forceLogin goes back to
            // false. A blank returned id such as "" gives createNew = true and an empty chatId. An
            // id such as "c1" gives createNew = false and chatId "c1".
            response.data?.let { createChatFromShareResponse ->
                routeChat = ChatRouteInfo(
                    createNew = createChatFromShareResponse.chat.id.isBlank(),
                    chatId = createChatFromShareResponse.chat.id
                )
            }
            return routeChat
        }

        suspend fun parse(
            mode: String,
            modelType: String,
            chatId: String,
            kimiPlusId: String,
            createNew: Boolean,
            autoSend: Boolean,
            createNewToast: Boolean,
            autoKeyboard: Boolean,
            action: String,
            prompts: String,
            forceLogin: Boolean = false,
            kimiMiniPro: String = "",
            url: String = "",
            fileItems: List<MediaResult> = listOf(),
            uploadInfo: List<FileUploadInfo> = listOf(),
            scene: String = "",
            showModelPopup: Boolean = false,
            files: List<File> = listOf(),
            agentMode: KimiPlus.AgentMode.Type,
            showcaseId: String = "",
            kimiClaw: Boolean = false,
            botId: String = "",
        ): ChatRouteInfo {
            val routeChatMode = RouteChatMode.fromString(mode)

            // modelType is only used here, in call mode. In every other mode it is ignored.
            val callRouteItem = if (routeChatMode == RouteChatMode.MODE_CALL) {
                CallRouteItem(modelType)
            } else null     // 语音通话模式

            // Only the two camera-style modes produce a camera item. Every other mode, including
            // call mode, gets null.
            val cameraRouteItem = when (routeChatMode) {
                RouteChatMode.MODE_CAMETA -> CameraRouteItem(ImageCaptureState.Mode.All)    // 常规拍照模式
                RouteChatMode.MODE_QUESTION -> CameraRouteItem(ImageCaptureState.Mode.QuestionTalking)  // 拍题模式
                else -> null
            }

            // Decodes the task action in two steps: URL-decode it off the caller's thread, then
            // parse the result as JSON.
            val item = try {
                KimiJson.decode<TaskAction>(
                    withContext(Dispatchers.Default){ decodedTaskAction(action) })
            } catch (e: Exception){
                e.printStackTrace()
                null
            }
            // A thrown error or a null decode both lead to a default TaskAction, so taskAction is
            // never null.
            val taskAction = item ?: TaskAction()

            // If prompt decoding throws, the chat input text becomes the empty string.
            val parsedPrompts = try {
                withContext(Dispatchers.Default) {
                    decodedPrompt(prompts)
                }
            } catch (e: Exception){
                e.printStackTrace()
                ""
            }

            // A null decode result falls back to a default WXFilesFromKimiMiniPro.
            val kimiMiniProItem = KimiJson.decode<WXFilesFromKimiMiniPro>(kimiMiniPro)
                ?: WXFilesFromKimiMiniPro()

            // The mode string, the raw action and the raw prompts are not stored. from, navRoute
            // and byLauncher keep their defaults. text holds the decoded prompt.
            return ChatRouteInfo(
                createNew = createNew,
                createNewToast = createNewToast,
                autoKeyboard = autoKeyboard,
                chatId = chatId,
                kimiPlusId = kimiPlusId,
                text = parsedPrompts,
                autoSend = autoSend,
                fileItems = fileItems,
                kimiMiniPro = kimiMiniProItem,
                url = url,
                forceLogin = forceLogin,
                callRouteItem = callRouteItem,
                cameraRouteItem = cameraRouteItem,
                uploadInfo = uploadInfo,
                taskAction = taskAction,
                scene = scene,
                showModelPopup = showModelPopup,
                files = files,
                agentMode = agentMode,
                showcaseId = showcaseId,
                kimiClaw = kimiClaw,
                botId = botId,
            )
        }


    }

    /** The route asks to open KimiClaw (see ChatViewModel.handleRouteInfoInternal). */
    val needEnterKimiClaw: Boolean
        get() = kimiClaw

    // Returns true when createNew is false, or when a chat or KimiPlus id is set. For example, the
    // default instance gives true, while createNew = true with both ids empty gives false.
    fun isEmpty(): Boolean {
        return !createNew || chatId != "" || kimiPlusId != ""
    }

    fun needLogin(): Boolean {
        // Infix or evaluates every operand. Any one condition is enough: for example, chatId "c1"
        // alone gives true, as does being in camera mode.
        return autoSend or forceLogin or (chatId.isNotEmpty()) or (callRouteItem != null) or (cameraRouteItem != null)
    }

}

/** The task action of a deep link arrives URL-encoded JSON; this gives the JSON text. */
private fun decodedTaskAction(action: String): String = decodeUrl(action)

/** The prompt of a deep link arrives URL-encoded; this gives the plain text. */
private fun decodedPrompt(prompts: String): String = decodeUrl(prompts)
