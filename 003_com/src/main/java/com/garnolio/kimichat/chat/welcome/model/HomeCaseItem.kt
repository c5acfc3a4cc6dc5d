package com.garnolio.kimichat.chat.welcome.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so kotlinx.serialization accepts JSON with any key missing; absent
 * strings become empty and nested objects are built with their own defaults.
 */
@Serializable
data class HomeCaseItem(
    val id: String = "",
    val emoji: String = "",
    val title: String = "",
    val prompt: String = "",
    @SerialName("directed_to")
    val directedTo: String = "",
    @SerialName("kimi_plus_id")
    val kimiPlusId: String = "",
    @SerialName("http_scheme")
    val httpScheme: String = "",
    @SerialName("native_scheme")
    val nativeScheme: String = "",
    @SerialName("style_hint")
    val styleHint: StyleHint = StyleHint(),
    @SerialName("track_info")
    val trackInfo: TrackInfo = TrackInfo()
) {

    /**
     * Display hints for the case bubble: templateId picks a title suffix style, useBgPic asks for
     * the background picture. Fully defaulted like TrackInfo.
     */
    @Serializable
    data class StyleHint(
        @SerialName("template_id")
        val templateId: String = "",
        @SerialName("use_bg_pic")
        val useBgPic: Boolean = false
    )

    /**
     * Also fully defaulted, so a missing or partial track_info object still decodes.
     */
    @Serializable
    data class TrackInfo(
        val via: String = "",
        @SerialName("log_via")
        val logVia: String = ""
    )
}
