/*
 * Models a moment that kotlinx.serialization decodes from JSON. Wire fields land in nullable
 * underscore properties under their serial names, and public getters return non-null values,
 * falling back to defaults when a field is absent. Each has* flag reports whether the wire field
 * itself was present. The three timestamps are parsed into milliseconds on first read and cached
 * in transient fields. displayExtraCase tells which of the chat share card or cover image was set.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import com.garnolio.kimi.proto.moment.type.v1.CommentCard
import com.garnolio.kimi.proto.moment.type.v1.CommentPreset
import com.garnolio.kimi.proto.moment.type.v1.InteractionStatus
import com.garnolio.kimi.proto.moment.type.v1.MomentStat
import com.garnolio.kimi.proto.toTimeMillis
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Every constructor parameter has a default, so an empty JSON object decodes into a usable
 * instance equal to Default.
 */
@Stable
@Serializable
data class Moment(
    val id: String = "",
    @SerialName("content") val _content: MomentContent? = null,
    @SerialName("stat") val _stat: MomentStat? = null,
    @SerialName("createTime") val _createTime: String? = null,
    @SerialName("updateTime") val _updateTime: String? = null,
    @SerialName("publishTime") val _publishTime: String? = null,
    @SerialName("author") val _author: MomentAuthor? = null,
    @SerialName("interactionStatus") val _interactionStatus: InteractionStatus? = null,
    val commentPermission: CommentPermission = CommentPermission.forNumber(0),
    @SerialName("askKimiQuestion") val _askKimiQuestion: AskKimiQuestion? = null,
    @SerialName("refMomentId") val _refMomentId: String? = null,
    @SerialName("hotComment") val _hotComment: CommentCard? = null,
    @SerialName("chatShareCard") val _chatShareCard: ChatShareCard? = null,
    @SerialName("coverImage") val _coverImage: ImageInfo? = null,
    val hashtags: List<HashtagItem> = kimiListOf(),
    val askKimiQuestions: List<AskKimiQuestion> = kimiListOf(),
    val commentPresets: List<CommentPreset> = kimiListOf(),
) {
    /**
     * A missing content field yields the shared MomentContent.Default. hasContent lets callers
     * tell an absent field from one sent with default values.
     */
    val content: MomentContent
        get() = _content ?: MomentContent.Default
    val hasContent: Boolean
        get() = _content != null
    val stat: MomentStat
        get() = _stat ?: MomentStat.Default
    val hasStat: Boolean
        get() = _stat != null
    /**
     * An absent createTime reads as the epoch string, so check hasCreateTime before treating the
     * value as real.
     */
    val createTime: String
        get() = _createTime ?: "1970-01-01T00:00:00Z"
    val hasCreateTime: Boolean
        get() = _createTime != null

    /**
     * This cache is declared in the class body rather than the constructor, so it is skipped by
     * serialization and left out of equals, hashCode and copy. A copied Moment therefore starts
     * with an empty cache.
     */
    @Transient
    private var createTimeMillisCached: Long? = null

    /**
     * The first read parses the raw nullable _createTime, not the epoch fallback string, and
     * stores the result. Later reads return the stored value.
     */
    val createTimeMillis: Long
        get() = createTimeMillisCached
            ?: run {
                val millis = _createTime.toTimeMillis()
                createTimeMillisCached = millis
                millis
            }
    val updateTime: String
        get() = _updateTime ?: "1970-01-01T00:00:00Z"
    val hasUpdateTime: Boolean
        get() = _updateTime != null

    @Transient
    private var updateTimeMillisCached: Long? = null

    /**
     * Follows the same parse-once caching as createTimeMillis, applied to _updateTime.
     */
    val updateTimeMillis: Long
        get() = updateTimeMillisCached
            ?: run {
                val millis = _updateTime.toTimeMillis()
                updateTimeMillisCached = millis
                millis
            }
    val publishTime: String
        get() = _publishTime ?: "1970-01-01T00:00:00Z"
    val hasPublishTime: Boolean
        get() = _publishTime != null

    @Transient
    private var publishTimeMillisCached: Long? = null

    /**
     * Follows the same parse-once caching as createTimeMillis, applied to _publishTime.
     */
    val publishTimeMillis: Long
        get() = publishTimeMillisCached
            ?: run {
                val millis = _publishTime.toTimeMillis()
                publishTimeMillisCached = millis
                millis
            }
    val author: MomentAuthor
        get() = _author ?: MomentAuthor.Default
    val hasAuthor: Boolean
        get() = _author != null
    val interactionStatus: InteractionStatus
        get() = _interactionStatus ?: InteractionStatus.Default
    val hasInteractionStatus: Boolean
        get() = _interactionStatus != null
    /**
     * Exposes the enum's numeric code, as stored in commentPermission.number.
     */
    val commentPermissionValue: Int
        get() = commentPermission.number
    val askKimiQuestion: AskKimiQuestion
        get() = _askKimiQuestion ?: AskKimiQuestion.Default
    val hasAskKimiQuestion: Boolean
        get() = _askKimiQuestion != null
    val refMomentId: String
        get() = _refMomentId ?: ""
    val hasRefMomentId: Boolean
        get() = _refMomentId != null
    /**
     * Unlike the other message getters, this one builds a new CommentCard on every read when the
     * field is absent, instead of returning a shared default.
     */
    val hotComment: CommentCard
        get() = _hotComment ?: CommentCard()
    val hasHotComment: Boolean
        get() = _hotComment != null
    val chatShareCard: ChatShareCard
        get() = _chatShareCard ?: ChatShareCard.Default
    val hasChatShareCard: Boolean
        get() = _chatShareCard != null
    val coverImage: ImageInfo
        get() = _coverImage ?: ImageInfo.Default
    val hasCoverImage: Boolean
        get() = _coverImage != null
    /**
     * The List and Count accessors read the constructor lists directly, so they agree with
     * hashtags and its size.
     */
    val hashtagsList: List<HashtagItem>
        get() = hashtags
    val hashtagsCount: Int
        get() = hashtags.size
    val askKimiQuestionsList: List<AskKimiQuestion>
        get() = askKimiQuestions
    val askKimiQuestionsCount: Int
        get() = askKimiQuestions.size
    val commentPresetsList: List<CommentPreset>
        get() = commentPresets
    val commentPresetsCount: Int
        get() = commentPresets.size
    /**
     * The chat share card is checked first. If both it and the cover image are present, the result
     * is CHAT_SHARE_CARD.
     */
    val displayExtraCase: DisplayExtraCase
        get() = when {
            _chatShareCard != null -> DisplayExtraCase.CHAT_SHARE_CARD
            _coverImage != null -> DisplayExtraCase.COVER_IMAGE
            else -> DisplayExtraCase.DISPLAYEXTRA_NOT_SET
        }

    enum class DisplayExtraCase(val number: Int) {
        DISPLAYEXTRA_NOT_SET(0),
        CHAT_SHARE_CARD(16),
        COVER_IMAGE(17),
        ;

        companion object {
            /**
             * Any code other than 16 or 17 maps to DISPLAYEXTRA_NOT_SET. For example, forNumber(5)
             * and forNumber(0) both return it.
             */
            fun forNumber(value: Int): DisplayExtraCase = when (value) {
                16 -> CHAT_SHARE_CARD
                17 -> COVER_IMAGE
                else -> DISPLAYEXTRA_NOT_SET
            }
        }
    }

    companion object {
        /**
         * This is a single all-defaults instance. The getter below returns the same object and is
         * named getDefaultInstance for Java callers.
         */
        val Default = Moment()
        @get:JvmName("getDefaultInstance")
        val default: Moment get() = Default
    }
}
