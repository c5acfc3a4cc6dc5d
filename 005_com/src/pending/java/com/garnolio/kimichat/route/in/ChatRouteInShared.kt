/*
 * Builds the RouteInInfoBean for entering the main chat screen, either from a share id or from
 * separate route fields. A non-empty share id skips everything else: a chat is created on the
 * server from the share and only its id is used. Otherwise the mode picks a call or camera item.
 * The task action and prompt strings go through the caller's decoder on the default dispatcher,
 * and defaults are used when decoding fails.
 */
package com.garnolio.kimichat.route.`in`

import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatService
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.CreateChatFromShareRequest
import com.garnolio.kimichat.chat.model.TaskAction
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.image.ImageCaptureState
import com.garnolio.kimichat.route.bean.RouteChatMode
import com.garnolio.kimichat.route.bean.RouteInInfoBean
import com.garnolio.kimichat.route.model.CallRouteItem
import com.garnolio.kimichat.route.model.CameraRouteItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString

object ChatRouteInShared {

    /**
     * Suspends for the server call or the decoder calls, so it must run inside a coroutine.
     */
    suspend fun parseRouteInInfo(
        shareId: String,
        fromShare: Boolean,
        mode: String,
        callParam: String,
        chatId: String,
        action: String,
        showBanner: Boolean,
        taskActionStr: String,
        promptStr: String,
        fromBackTap: Boolean = false,
        scenario: String = "",
        decoder: (String) -> String,
    ): RouteInInfoBean {
        // With a share id, mode, chatId, action, scenario and the other fields are ignored.
        if (shareId.isNotEmpty()) {
            return createShareInfo(shareId, fromShare)
        }
        val enumMode = RouteChatMode.fromString(mode)
        val call = if (enumMode == RouteChatMode.MODE_CALL) {
            CallRouteItem(callParam)
        } else {
            null
        }
        val cameraRouteItem = when (enumMode) {
            RouteChatMode.MODE_CAMETA -> {
                // Camera mode here opens the All capture mode, not Camera as in push routing.
                CameraRouteItem(ImageCaptureState.Mode.All)
            }
            RouteChatMode.MODE_QUESTION -> {
                CameraRouteItem(ImageCaptureState.Mode.QuestionTalking)
            }
            else -> null
        }


        // There are two fallbacks. A decoder exception gives an empty TaskAction. A JSON decode
        // failure is logged and also ends in TaskAction(). An empty decoded string skips parsing.
        val taskAction = try {
            val str1 = withContext(Dispatchers.Default) {
                decoder(taskActionStr)
            }
            var task: TaskAction? = null
            try {
                if (str1.isNotEmpty()) {
                    val json = KimiJson.json
                    task = json.decodeFromString<TaskAction?>(str1)
                }
            } catch (e: Throwable) {

                Log.e("KimiJson", message = { "decode failed, 01-str: $str1 - ${e.message}" })
            }
            task ?: TaskAction()
        } catch (e: Exception) {
            e.printStackTrace()
            TaskAction()
        }

        // If the decoder throws, the prompt becomes empty.
        val prompt = try {
            val str1 = withContext(Dispatchers.Default) {
                decoder(promptStr)
            }
            str1
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        return RouteInInfoBean(
            showBanner = showBanner,
            from = "kimiChatMain",
            chatId = chatId,
            actionString = action,
            promptString = prompt,
            scenario = scenario,
            fromBackTap = fromBackTap,
            callItem = call,
            cameraItem = cameraRouteItem,
            taskAction = taskAction
        )
    }


    private suspend fun createShareInfo(
        shareId: String, fromShare: Boolean
    ): RouteInInfoBean {
        // This result is used when the response has no data: the banner is shown and there is no
        // chat id. An exception from the request is not caught here.
        var result = RouteInInfoBean(showBanner = true, from = "kimiChatMain")
        val req = CreateChatFromShareRequest(shareId)

        val response = ChatService().createChatFromShare(req)

        // A blank chat id from the server keeps the banner on, while a non-blank one turns it off.
        response.data?.let {
            val chatId = it.chat.id
            result = RouteInInfoBean(
                showBanner = chatId.isBlank(),
                from = "kimiChatMain",
                chatId = chatId
            )
        }

        return result
    }
}
