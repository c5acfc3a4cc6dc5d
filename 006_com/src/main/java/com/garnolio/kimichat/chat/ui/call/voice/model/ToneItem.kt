/*
 * Models a voice tone entry and its list and audition payloads for kotlinx serialization, with
 * helpers that classify an entry by its kind string. Kind picks the display label, sort position
 * and allowed actions, and a fixed clone-guide entry of kind "my" is excluded from isMyVoice.
 */
package com.garnolio.kimichat.chat.ui.call.voice.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ToneItem(
    @SerialName("audition_update_time")
    val auditionUpdateTime: Long = 0L,
    val brief: String = "",
    val id: String = "",
    val kind: String = "",
    var title: String = "",
    val shared: Boolean = false,
    val valid: Boolean = true,
    val status: String = "success"
) {
    @Serializable
    data class AuditionResp(val data: Data = Data()) {
        @Serializable
        data class Data(val url: String = "")
    }

    companion object {
        const val VOICE_KIND_MY = "my"
        const val VOICE_KIND_INHERENT = "inherent"
        const val VOICE_KIND_OTHER = "other"

        private const val VOICE_ID_CLONE_GUIDE = "clone_guide"

        /**
         * One shared instance, so isCloneGuide matches it, or any entry with that id, by id alone.
         */
        val cloneGuideItem = ToneItem(
            id = VOICE_ID_CLONE_GUIDE,
            kind = VOICE_KIND_MY
        )
    }

    /**
     * Paged list request, where offset is required and size defaults to 100.
     */
    @Serializable
    data class Req(
        val offset: Int,
        val size: Int = 100,
        val kind: String = "all"
    )

    @Serializable
    data class Resp(
        val data: List<ToneItem> = emptyList(),
    )

    fun isCloneGuide() = id == VOICE_ID_CLONE_GUIDE

    fun hasValidId() = id.isNotEmpty()

    /**
     * Unknown kinds fall back to the inherent label.
     */
    fun getKindDisplayName() = when (kind) {
        VOICE_KIND_MY -> "我的声音"
        VOICE_KIND_OTHER -> "领取的声音"
        VOICE_KIND_INHERENT -> "官方声音"
        else -> "官方声音"
    }

    /**
     * Keys are one-character strings, so sorting by them orders my, then other, then inherent and
     * unknown kinds.
     */
    fun getSortKey() = when (kind) {
        VOICE_KIND_MY -> "1"
        VOICE_KIND_OTHER -> "2"
        VOICE_KIND_INHERENT -> "3"
        else -> "3"
    }

    // 判断是否可以分享（仅"我的声音"支持）
    fun canShare(): Boolean = kind == VOICE_KIND_MY

    // 判断是否可以编辑（仅"我的声音"和"领取的声音"支持，且必须是有效资源）
    fun canEdit(): Boolean = (kind == VOICE_KIND_MY || kind == VOICE_KIND_OTHER) && valid

    // 判断是否可以执行操作（官方声音不支持）
    fun canOperate(): Boolean = kind != VOICE_KIND_INHERENT

    fun getPreviewUrl(): String {
        return "https://xxx.cn/xx"
    }

    fun isOfficialVoice(): Boolean = kind == VOICE_KIND_INHERENT

    fun isMyVoice(): Boolean {
        return kind == VOICE_KIND_MY && !isCloneGuide()
    }

    /**
     * Compares only id, kind and title, so entries differing in valid or status still match,
     * unlike equals.
     */
    fun isSameAs(other: ToneItem): Boolean
    {
        return  id == other.id && kind ==  other.kind && title == other.title
    }

}
