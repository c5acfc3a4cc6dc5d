/*
 * Holds the serializable content of a moment post: plain text fields, enum fields for source,
 * type, visibility and text type, lists of mentions and links, and three optional nested messages
 * for media, an external link and chat info. Each optional message sits in a private nullable
 * field under its serialized name. Its public getter returns a default-constructed instance when
 * the message is absent, and a matching has flag reports whether it was present. Callers must
 * check that flag to tell a missing message from an empty one. Chat info nests further into
 * segments, each with optional KimiPlusInfo and a list of file references.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.moment.type.v1.Link
import com.garnolio.kimi.proto.moment.type.v1.MomentType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 朋友圈帖子内容
 */
@Serializable
@Stable
public data class MomentContent(
    public val text: String = "",
    public val title: String = "",
    @SerialName("media") private val _media: MomentContent.MomentMedia? = null,
    public val source: MomentSource = MomentSource.forNumber(0),
    @SerialName("externalLink") private val _externalLink: MomentContent.MomentExternalLink? = null,
    @SerialName("chatInfo") private val _chatInfo: MomentContent.MomentChatInfo? = null,
    public val chatShareId: String = "",
    public val type: MomentType = MomentType.forNumber(0),
    public val excerpt: String = "",
    public val visibility: MomentVisibility = MomentVisibility.forNumber(0),
    public val textType: TextType = TextType.forNumber(0),
    public val mentions: List<MentionedUser> = listOf(),
    public val links: List<Link> = listOf(),
) {
    /**
     * Never null: when no media was serialized, a new empty MomentMedia is built on every read, so
     * compare with hasMedia rather than checking this value for emptiness.
     */
    public val media: MomentMedia
        get() = _media ?: MomentMedia()

    public val hasMedia: Boolean
        get() = _media != null

    public val sourceValue: Int
        get() = source.number

    /**
     * Same fallback as media: absent links yield an empty MomentExternalLink whose url and title
     * are empty strings.
     */
    public val externalLink: MomentExternalLink
        get() = _externalLink ?: MomentExternalLink()

    public val hasExternalLink: Boolean
        get() = _externalLink != null

    /**
     * When chat info is absent, the fallback has no segments, so getSegmentsCount on it returns 0.
     */
    public val chatInfo: MomentChatInfo
        get() = _chatInfo ?: MomentChatInfo()

    public val hasChatInfo: Boolean
        get() = _chatInfo != null

    /**
     * Like sourceValue, visibilityValue and textTypeValue, this exposes the enum's number property
     * instead of the enum entry itself.
     */
    public val typeValue: Int
        get() = type.number

    public val visibilityValue: Int
        get() = visibility.number

    public val textTypeValue: Int
        get() = textType.number

    /**
     * These list getters return the property's own list, and the counts are its size, which is 0
     * when the default empty list applies.
     */
    public fun getMentionsList(): List<MentionedUser> = mentions

    public fun getMentionsCount(): Int = mentions.size

    public fun getLinksList(): List<Link> = links

    public fun getLinksCount(): Int = links.size

    /**
     * 媒体内容（图片或视频）
     */
    @Serializable
    @Stable
    public data class MomentMedia(
        public val videoUrl: String = "",
        public val images: List<ImageInfo> = listOf(),
    ) {
        /**
         * The images list defaults to empty, so a post that only has a videoUrl reports a count of
         * 0.
         */
        public fun getImagesList(): List<ImageInfo> = images

        public fun getImagesCount(): Int = images.size
    }

    /**
     * 外部链接
     */
    @Serializable
    @Stable
    public data class MomentExternalLink(
        public val url: String = "",
        @SerialName("coverImage") private val _coverImage: ImageInfo? = null,
        public val title: String = "",
        public val description: String = "",
    ) {
        /**
         * Falls back to an empty ImageInfo when no cover was serialized; hasCoverImage is the only
         * way to tell that case apart.
         */
        public val coverImage: ImageInfo
            get() = _coverImage ?: ImageInfo()

        public val hasCoverImage: Boolean
            get() = _coverImage != null
    }

    /**
     * 聊天信息
     */
    @Serializable
    @Stable
    public data class MomentChatInfo(
        public val rawMessage: String = "",
        public val isDeleted: Boolean = false,
        public val segments: List<ChatSegment> = listOf(),
    ) {
        /**
         * 聊天文件引用
         */
        @Serializable
        @Stable
        public data class ChatFileRef(
            public val contentType: String = "",
            public val fileName: String = "",
            /**
             * int64 类型，使用 string 表示
             */
            @SerialName("fileSize") private val _fileSize: String = "0",
            public val fileId: String = "",
            public val imageUrl: String = "",
        ) {
            /**
             * 获取 int64 字段值
             */
            public fun getFileSize(): Long =
                _fileSize.toLongOrNull() ?: 0L
        }

        /**
         * Kimi+ 信息
         */
        @Serializable
        @Stable
        public data class KimiPlusInfo(
            public val kimiPlusId: String = "",
            public val avatarUrl: String = "",
        )

        /**
         * 聊天片段
         */
        @Serializable
        @Stable
        public data class ChatSegment(
            public val role: ChatRole = ChatRole.forNumber(0),
            public val text: String = "",
            public val groupId: String = "",
            @SerialName("kimiPlusInfo") private val _kimiPlusInfo: MomentContent.MomentChatInfo.KimiPlusInfo? = null,
            public val fileRefs: List<MomentContent.MomentChatInfo.ChatFileRef> = listOf(),
        ) {
            /**
             * A segment serialized without a role uses ChatRole.forNumber(0), so this returns that
             * entry's number.
             */
            public val roleValue: Int
                get() = role.number

            /**
             * Like the outer getters, this never returns null and builds an empty KimiPlusInfo
             * when the field was missing.
             */
            public val kimiPlusInfo: MomentContent.MomentChatInfo.KimiPlusInfo
                get() = _kimiPlusInfo ?: KimiPlusInfo()

            public val hasKimiPlusInfo: Boolean
                get() = _kimiPlusInfo != null

            /**
             * Each ChatFileRef stores its size as a string that getFileSize parses: "2048" gives
             * 2048, and a non-numeric value such as "abc" gives 0.
             */
            public fun getFileRefsList(): List<MomentContent.MomentChatInfo.ChatFileRef> = fileRefs

            public fun getFileRefsCount(): Int = fileRefs.size
        }

        public fun getSegmentsList(): List<ChatSegment> = segments

        public fun getSegmentsCount(): Int = segments.size
    }
}
