/*
 * Models a voice tone entry decoded from JSON, where the kind string decides its label, sort order
 * and allowed actions. The kinds "my", "other" and "inherent" each map to a label and a key, and
 * any unknown kind gets the official label and key. An unknown kind still counts as operable,
 * because canOperate only excludes "inherent". A fixed clone-guide entry reuses kind "my" with a
 * special id, so isMyVoice filters it out. Nested Req, Resp and AuditionResp carry the list
 * request, the list response and the audition URL.
 */
package com.garnolio.kimichat.call.model

import androidx.compose.runtime.Composable
import com.garnolio.kimichat.common.getStringResource
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.received_voice
import kimi.shared.generated.resources.my_voice
import kimi.shared.generated.resources.official_voice
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 音色模型
 */
@Serializable
data class ToneItem(
    // 试听更新时间
    @SerialName("audition_update_time")
    val auditionUpdateTime: Long = 0,
    // 简介
    val brief: String = "",
    val id: String = "",
    // 声音的种类：inherent为官方，my自己的，other别人分享
    val kind: String = "",
    // 名字
    var title: String = "",
    // 是否被分享
    val shared: Boolean = false,
    // 有效性，默认有效
    val valid: Boolean = true,
    // 自定义音色状态，默认 success
    val status: String = "success",

) {
    companion object {
        // 有效值
        const val VOICE_KIND_MY = "my"
        const val VOICE_KIND_INHERENT = "inherent"
        const val VOICE_KIND_OTHER = "other"
        /**
         * Unlike the other constants, this value is matched against id, not kind.
         */
        const val VOICE_KIND_CLONE = "clone_guide"

        /**
         * Because its kind is "my", canShare and canEdit return true for this placeholder, and
         * only isMyVoice excludes it.
         */
        val cloneGuideItem = ToneItem(
            auditionUpdateTime = 0,
            id = VOICE_KIND_CLONE,
            kind = VOICE_KIND_MY
        )
    }

    fun isCloneGuide(): Boolean {
        return this.id == VOICE_KIND_CLONE
    }

    fun hasValidId(): Boolean {
        return this.id.isNotEmpty()
    }

    @Composable
    fun getKindDisplayName(): String {
        return when (this.kind) {
            VOICE_KIND_MY -> getStringResource(Res.string.my_voice)
            VOICE_KIND_OTHER -> getStringResource(Res.string.received_voice)
            VOICE_KIND_INHERENT -> getStringResource(Res.string.official_voice)
            else -> getStringResource(Res.string.official_voice)
        }
    }

    /**
     * The keys compare as strings, "1" < "2" < "3", so own voices sort first, then received ones,
     * then official and unknown kinds.
     */
    fun getSortKey(): String {
        return when (this.kind) {
            VOICE_KIND_MY -> "1"
            VOICE_KIND_OTHER -> "2"
            VOICE_KIND_INHERENT -> "3"
            else -> "3"
        }
    }

    fun canShare(): Boolean {
        return this.kind == VOICE_KIND_MY
    }

    fun canEdit(): Boolean {
        // An own or received voice with valid false cannot be edited, while canShare ignores
        // valid.
        return (this.kind == VOICE_KIND_MY || this.kind == VOICE_KIND_OTHER) && valid
    }

    fun canOperate(): Boolean {
        return this.kind != VOICE_KIND_INHERENT
    }

    fun isOfficialVoice(): Boolean {
        return this.kind == VOICE_KIND_INHERENT
    }

    fun isMyVoice(): Boolean {
        return this.kind == VOICE_KIND_MY && !isCloneGuide()
    }

    /**
     * 比较两个 [ToneItem] 是否相等。
     * 判断依据为：id、kind、title 是否一致。
     */
    fun isSameAs(other: ToneItem): Boolean {
        // Unlike the data-class equals, this check ignores brief, shared, valid, status and
        // auditionUpdateTime.
        return this.id == other.id && this.kind == other.kind && this.title == other.title
    }

    @Serializable
    data class Req(
        // 偏移量 列表第一项为0
        val offset: Int,
        // 数量，默认 100
        val size: Int = 100,
        // 音色类型，默认 all
        val kind: String = "all",
    )

    @Serializable
    data class Resp(
        val data: List<ToneItem> = listOf(),
    )

    @Serializable
    data class AuditionResp(
        val data: Data = Data()
    ) {
        @Serializable
        data class Data(
            val url: String = ""
        )
    }
}
