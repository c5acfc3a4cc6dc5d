/*
 * Moment holds one post as decoded by kotlinx.serialization. Each optional message field is kept
 * in a nullable underscore property. A public getter substitutes a default instance or the epoch
 * string when that property is null, and a matching has flag tells whether the field was really
 * present. Timestamps stay as text, and the Millis getters parse them into epoch milliseconds.
 * List fields default to empty and are exposed again through List and Count aliases.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.moment.type.v1.CommentCard
import com.garnolio.kimi.proto.moment.type.v1.CommentPreset
import kotlinx.datetime.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every constructor parameter has a default, so a JSON object missing any key still decodes.
 */
@Serializable
@Stable
public data class Moment(
    @SerialName("id") public val id: String = "",
    @SerialName("content") public val _content: MomentContent? = null,
    @SerialName("stat") public val _stat: MomentStat? = null,
    @SerialName("createTime") public val _createTime: String? = null,
    @SerialName("updateTime") public val _updateTime: String? = null,
    @SerialName("publishTime") public val _publishTime: String? = null,
    @SerialName("author") public val _author: MomentAuthor? = null,
    @SerialName("interactionStatus") public val _interactionStatus: InteractionStatus? = null,
    @SerialName("commentPermission") public val commentPermission: CommentPermission = CommentPermission.forNumber(0),
    @SerialName("askKimiQuestion") public val _askKimiQuestion: AskKimiQuestion? = null,
    @SerialName("refMomentId") public val _refMomentId: String? = null,
    @SerialName("hotComment") public val _hotComment: CommentCard? = null,
    @SerialName("hashtags") public val hashtags: List<HashtagItem> = emptyList(),
    @SerialName("askKimiQuestions") public val askKimiQuestions: List<AskKimiQuestion> = emptyList(),
    @SerialName("commentPresets") public val commentPresets: List<CommentPreset> = emptyList(),
) {
    /**
     * When the field is absent a new empty MomentContent is built on each read, so hasContent is
     * the only way to tell absent from present but empty; the other object getters below work the
     * same way.
     */
    public val content: MomentContent
        get() = _content ?: MomentContent()

    public val hasContent: Boolean
        get() = _content != null

    public val stat: MomentStat
        get() = _stat ?: MomentStat()

    public val hasStat: Boolean
        get() = _stat != null

    /**
     * An absent value reads as the epoch text here and as 0 from createTimeMillis, so both views
     * agree.
     */
    public val createTime: String
        get() = _createTime ?: "1970-01-01T00:00:00Z"

    public val hasCreateTime: Boolean
        get() = _createTime != null

    /** 解析为 epoch 毫秒，空白或解析失败时为 0 */
    public val createTimeMillis: Long
        get() {
            // Null, empty and whitespace-only values all return 0 early, before any parsing.
            val str = _createTime.takeIf { it?.isNotBlank() == true } ?: return 0L
            // Instant.parse throws on malformed text; runCatching turns that failure into null and
            // then 0, so a bad timestamp can't be told apart from the epoch.
            return runCatching { Instant.parse(str).toEpochMilliseconds() }.getOrNull() ?: 0L
        }

    public val updateTime: String
        get() = _updateTime ?: "1970-01-01T00:00:00Z"

    public val hasUpdateTime: Boolean
        get() = _updateTime != null

    /** 解析为 epoch 毫秒，空白或解析失败时为 0 */
    public val updateTimeMillis: Long
        get() {
            // Same blank check as for createTime.
            val str = _updateTime.takeIf { it?.isNotBlank() == true } ?: return 0L
            return runCatching { Instant.parse(str).toEpochMilliseconds() }.getOrNull() ?: 0L
        }

    public val publishTime: String
        get() = _publishTime ?: "1970-01-01T00:00:00Z"

    public val hasPublishTime: Boolean
        get() = _publishTime != null

    /** 解析为 epoch 毫秒，空白或解析失败时为 0 */
    public val publishTimeMillis: Long
        get() {
            // Same parse-or-zero rule as the other two timestamps.
            val str = _publishTime.takeIf { it?.isNotBlank() == true } ?: return 0L
            return runCatching { Instant.parse(str).toEpochMilliseconds() }.getOrNull() ?: 0L
        }

    public val author: MomentAuthor
        get() = _author ?: MomentAuthor()

    public val hasAuthor: Boolean
        get() = _author != null

    public val interactionStatus: InteractionStatus
        get() = _interactionStatus ?: InteractionStatus()

    public val hasInteractionStatus: Boolean
        get() = _interactionStatus != null

    /**
     * This exposes the enum's wire number, so the default built from forNumber(0) reads back as 0.
     */
    public val commentPermissionValue: Int
        get() = commentPermission.number

    public val askKimiQuestion: AskKimiQuestion
        get() = _askKimiQuestion ?: AskKimiQuestion()

    public val hasAskKimiQuestion: Boolean
        get() = _askKimiQuestion != null

    public val refMomentId: String
        get() = _refMomentId ?: ""

    /**
     * This separates an absent reference from one sent as an empty string, since refMomentId
     * returns the same text for both.
     */
    public val hasRefMomentId: Boolean
        get() = _refMomentId != null

    public val hotComment: CommentCard
        get() = _hotComment ?: CommentCard()

    public val hasHotComment: Boolean
        get() = _hotComment != null

    /**
     * This alias returns the same list instance as hashtags, not a copy.
     */
    public val hashtagsList: List<HashtagItem>
        get() = hashtags

    public val hashtagsCount: Int
        get() = hashtags.size

    public val askKimiQuestionsList: List<AskKimiQuestion>
        get() = askKimiQuestions

    public val askKimiQuestionsCount: Int
        get() = askKimiQuestions.size

    public val commentPresetsList: List<CommentPreset>
        get() = commentPresets

    /**
     * This is 0 when the key was missing, because the list then defaults to empty.
     */
    public val commentPresetsCount: Int
        get() = commentPresets.size
}
