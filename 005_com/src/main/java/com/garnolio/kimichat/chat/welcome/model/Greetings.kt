package com.garnolio.kimichat.chat.welcome.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Welcome greetings shown on the home screen, as the greeting API returns them. The screen shows
 * them one per load, in turn.
 */
@Serializable
data class Greetings(
    @SerialName("greetings")
    val greetings: List<GreetingItem> = emptyList(),
) {

    /**
     * One greeting: the text of the welcome bubble and where tapping its entry leads (a route, a
     * web page, an existing chat or a Kimi+ with its prompts).
     */
    @Serializable
    data class GreetingItem(
        @SerialName("greeting_id")
        val greetingId: String = "",
        @SerialName("name")
        val name: String = "",
        /** The greeting text; falls back to name when the server sent none. */
        @SerialName("text")
        val rawText: String = "",
        @SerialName("entry_title")
        val entryTitle: String = "",
        /** How the entry is opened; RouteType.fromString reads it, an empty value means no route. */
        @SerialName("route_type")
        val routeType: String = "",
        @SerialName("url")
        val url: String = "",
        @SerialName("chat_id")
        val chatId: String = "",
        @SerialName("kimi_plus_id")
        val kimiPlusId: String = "",
        @SerialName("prompts")
        val prompts: List<String> = emptyList(),
    ) {
        /**
         * Computed on each read and has no backing field, so it is not serialized. E.g. rawText ""
         * and name "Hi" give "Hi"; when both are empty the text is empty too.
         */
        val text: String
            get() = rawText.ifEmpty { name }
    }
}
