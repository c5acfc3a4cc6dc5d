/*
 * Turns the raw fields of a push notification into a RouteInInfoBean that opens the main chat
 * screen. Null inputs become empty strings. The web URL survives only for webview pages. The mode
 * string picks at most one camera item or call item.
 */
package com.garnolio.kimichat.route.`in`

import com.garnolio.kimichat.image.ImageCaptureState
import com.garnolio.kimichat.route.RouteChatMode
import com.garnolio.kimichat.route.bean.RouteInInfoBean
import com.garnolio.kimichat.route.model.CallRouteItem
import com.garnolio.kimichat.route.model.CameraRouteItem

object PushRouteInShared {
    fun createCommonPushRouteInfo(
        chatId: String?,
        mode: String?,
        callParam: String?,
        webUrl: String?,
        pageType: String?,
        pagePath: String?,
    ): RouteInInfoBean {
        val m = mode ?: ""
        val cp = callParam ?: ""
        // The URL is kept if either pageType is "webview" or pagePath is "/webview". For example,
        // pageType "native" with pagePath "/webview" keeps it, while pagePath "/home" gives "".
        val u = if (webUrl != null) {
            if ("webview" == pageType) {
                webUrl
            } else {
                if ("/webview" == pagePath) {
                    webUrl
                } else {
                    ""
                }
            }
        } else {
            ""
        }

        val chatMode = RouteChatMode.fromString(m)
        // Camera mode opens Camera capture and question mode opens QuestionTalking. Any other or
        // unknown mode, including a null one read as "", gives no camera item.
        val cameraItem: CameraRouteItem? = when (chatMode) {
            RouteChatMode.MODE_CAMETA -> CameraRouteItem(ImageCaptureState.Mode.Camera)
            RouteChatMode.MODE_QUESTION -> CameraRouteItem(ImageCaptureState.Mode.QuestionTalking)
            else -> null
        }
        // A push without a chat id opens a new chat (and may say so); the route bean of this
        // version has no back-tap flag, so that hint is not carried.
        return RouteInInfoBean(
            createNew = chatId.isNullOrEmpty(),
            createNewToast = chatId.isNullOrEmpty(),
            from = "kimiChatMain",
            chatId = chatId ?: "",
            url = u,
            cameraRouteItem = cameraItem,
            callRouteItem = if (RouteChatMode.fromString(m) == RouteChatMode.MODE_CALL) CallRouteItem(
                cp
            ) else null,
        )
    }

}
