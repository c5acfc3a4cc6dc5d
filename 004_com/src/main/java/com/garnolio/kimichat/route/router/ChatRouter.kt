/*
 * Routes an incoming link to the main page; when the query has a non-empty share_id, it first
 * records the chat as entered by share link and logs a new chat created from the share page.
 */
package com.garnolio.kimichat.route.router

import com.garnolio.kimichat.chat.ChatContext
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.route.model.MainPages
import io.ktor.http.Url

object ChatRouter : IRouter {
    override fun route(
        navigate: (MainPages.BaseRoute) -> Unit,
        uri: Url,
        host: String,
        pathSegments: List<String>,
        query: Map<String, List<String>>
    ) {
        // Only the first share_id value counts; a missing key or empty list gives an empty string,
        // which skips the share handling.
        val shareId = query["share_id"]?.firstOrNull() ?: ""

        if (shareId.isNotEmpty()) {
            ChatContext.Current.updateChatEnterMethod(ChatContext.ChatEnterMethod.SHARE_LINK)
            ChatTracker.createNewChatByShare("share_page")
        }

        // The full URI string is passed on, and needLogin is cleared before navigate receives the
        // route.
        navigate(MainPages.MainRoute(uri.toString()).apply {
            needLogin = false
        })
    }
}
