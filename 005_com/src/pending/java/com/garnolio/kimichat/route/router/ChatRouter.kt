/*
 * Opens the main route for any chat link, passing the full URL and clearing the login requirement;
 * a non-empty share_id query first records a chat created from the share page.
 */
package com.garnolio.kimichat.route.router

import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.route.model.MainPages
import io.ktor.http.Url

object ChatRouter : IRouter {
    override fun route(
        navigate: (MainPages.BaseRoute) -> Unit,
        url: Url,
        host: String,
        pathSegments: List<String>,
        queries: Map<String, List<String>>
    ) {
        val sharedId = queries["share_id"]?.getOrNull(0) ?: ""
        if (sharedId.isNotEmpty()) {
            ChatTracker.createNewChatByShare("share_page")
        }
        navigate(MainPages.MainRoute(url.toString()).also { it.needLogin = false })
    }
}
