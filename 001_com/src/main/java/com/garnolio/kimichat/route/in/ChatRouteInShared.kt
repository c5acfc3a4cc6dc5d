/*
 * Builds the route-entry bean for the chat screen from raw route parameters. A non-empty share id
 * short-circuits everything: the chat service creates a chat from the share, and only the
 * resulting chat id is returned. Otherwise the mode string selects optional call and camera items.
 * The task action and prompt are decoded on the Default dispatcher through the caller's
 * decodeText, and decode failures fall back to defaults instead of propagating.
 */
package com.garnolio.kimichat.route.`in`

import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatService
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.CreateChatFromShareRequest
import com.garnolio.kimichat.chat.model.TaskAction
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.image.ImageCaptureState
import com.garnolio.kimichat.route.RouteChatMode
import com.garnolio.kimichat.route.bean.RouteInInfoBean
import com.garnolio.kimichat.route.model.CallRouteItem
import com.garnolio.kimichat.route.model.CameraRouteItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ChatRouteInShared {

    suspend fun parseRouteInInfo(
        shareId: String,
        isFirst: Boolean,
        modeString: String,
        callId: String,
        sessionId: String,
        sessionName: String,
        hasShare: Boolean,
        taskActionRaw: String,
        promptRaw: String,
        isTemporary: Boolean = false,
        decodeText: (String) -> String,
    ): RouteInInfoBean {
        // When a share id is present, every other parameter is ignored and the result depends only
        // on the network call.
        if (shareId.isNotEmpty()) {
            return createShareInfo(shareId, isFirst)
        }
        val chatModeString = modeString
        val chatMode = RouteChatMode.fromString(chatModeString)
        // Only call mode gets a CallRouteItem, and it carries callId exactly as given, even when
        // that is empty.
        val callRouteItem = if (chatMode == RouteChatMode.MODE_CALL) {
            CallRouteItem(callId)
        } else {
            null
        }
        // Camera mode opens capture in All mode and question mode opens it in QuestionTalking;
        // every other mode leaves this null.
        val cameraRouteItem =
            when (chatMode) {
                RouteChatMode.MODE_CAMETA -> CameraRouteItem(mode = ImageCaptureState.Mode.All)
                RouteChatMode.MODE_QUESTION -> CameraRouteItem(mode = ImageCaptureState.Mode.QuestionTalking)
                else -> null
            }
        // 解码并构造 TaskAction（在后台协程解码）
        val parsedTaskAction = try {
            val taskActionString = withContext(Dispatchers.Default) {
                decodeText(taskActionRaw)
            }
            // An empty decoded string, or JSON that decodes to null, yields a default TaskAction,
            // so the bean never gets a null task action.
            val decoded = taskActionString.takeIf { it.isNotEmpty() }?.let {
                KimiJson.decode<TaskAction?>(it)
            }
            decoded ?: TaskAction()
        } catch (e: Exception) {
            e.printStackTrace()
            TaskAction()
        }

        val parsedPrompt = try {
            withContext(Dispatchers.Default) {
                decodeText(promptRaw)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

        // The route bean of this version has no share-banner or temporary flag, so hasShare and
        // isTemporary are not carried. sessionName stands where the other copy of this helper
        // takes the route's action string, so it goes to the bean's action; the decoded prompt
        // goes to its text.
        return RouteInInfoBean(
            from = "kimiChatMain",
            chatId = sessionId,
            action = sessionName,
            text = parsedPrompt,
            callRouteItem = callRouteItem,
            cameraRouteItem = cameraRouteItem,
            taskAction = parsedTaskAction,
        )
    }

    private suspend fun createShareInfo(shareId: String, isFirst: Boolean): RouteInInfoBean {
        // Exceptions from this service call are not caught here, so they propagate out of
        // parseRouteInInfo.
        val response = ChatService().createChatFromShare(CreateChatFromShareRequest(shareId))
        val data = response.data
        if (data != null) {
            return RouteInInfoBean(
                from = "kimiChatMain",
                chatId = data.chat.id,
            )
        }
        // When the response has no data, the bean carries no chat id.
        return RouteInInfoBean(
            from = "kimiChatMain",
        )
    }
}
