/*
 * Serializable data model for a chat shown with a moment: its raw message, a deleted flag, an
 * optional share and a list of segments, each with a role, text, group id, optional KimiPlusInfo
 * and file references. Nullable underscored properties hold the decoded values. Their public
 * getters return a shared default instance when the value is absent, and the has* flags tell
 * absence apart from a value equal to that default.
 */
package com.garnolio.kimi.proto.moment.type.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.chat.v1.ChatShare
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
public data class MomentChatInfo(
    @SerialName("rawMessage")
    public val rawMessage: String = "",
    @SerialName("isDeleted")
    public val isDeleted: Boolean = false,
    @SerialName("share")
    public val _share: ChatShare? = null,
    @SerialName("segments")
    public val segments: List<ChatSegment> = kimiListOf(),
) {
    /**
     * Falls back to ChatShare.default, so callers get a non-null share; check hasShare to know
     * whether one was actually sent.
     */
    public val share: ChatShare  get() = _share ?: ChatShare.default
    public val hasShare: Boolean  get() = _share != null

    public val segmentsList: List<ChatSegment> get() = segments
    public val segmentsCount: Int get() = segments.size

    @Serializable
    @Stable
    public data class KimiPlusInfo(
        @SerialName("kimiPlusId")
        public val kimiPlusId: String = "",
        @SerialName("avatarUrl")
        public val avatarUrl: String = "",
    ) {
        public companion object {
            /**
             * The JvmName gives Java callers getDefaultInstance(); Default returns this same
             * instance.
             */
            @get:JvmName("getDefaultInstance")
            public val default: KimiPlusInfo = KimiPlusInfo()
            val Default: KimiPlusInfo get() = default
        }
    }
    @Serializable
    @Stable
    public data class ChatSegment(
        @SerialName("role")
        public val role: ChatRole = ChatRole.forNumber(0),
        @SerialName("text")
        public val text: String = "",
        @SerialName("groupId")
        public val groupId: String = "",
        @SerialName("kimiPlusInfo")
        public val _kimiPlusInfo: KimiPlusInfo? = null,
        @SerialName("fileRefs")
        public val fileRefs: List<MomentChatInfo.ChatFileRef> = kimiListOf(),
    ) {
        /**
         * Numeric form of role, read from the enum's number.
         */
        public val roleValue: Int get() = role.number

        public val kimiPlusInfo: KimiPlusInfo  get() = _kimiPlusInfo ?: KimiPlusInfo.default
        public val hasKimiPlusInfo: Boolean  get() = _kimiPlusInfo != null

        public val fileRefsList: List<MomentChatInfo.ChatFileRef> get() = fileRefs
        public val fileRefsCount: Int get() = fileRefs.size

        public companion object {
            @get:JvmName("getDefaultInstance")
            public val default: ChatSegment = ChatSegment()
            val Default: ChatSegment get() = default
        }
    }
    @Serializable
    @Stable
    public data class ChatFileRef(
        @SerialName("contentType")
        public val contentType: String = "",
        @SerialName("fileName")
        public val fileName: String = "",
        @SerialName("fileSize")
        public val _fileSize: String = "0",
        @SerialName("fileId")
        public val fileId: String = "",
        @SerialName("imageUrl")
        public val imageUrl: String = "",
    ) {
        /**
         * Transient keeps the cache out of serialization, and since it is declared in the body it
         * is left out of equals, hashCode and copy, so a copy starts with an empty cache.
         */
        @Transient
        private var fileSizeCached: Long? = null
        public val fileSize: Long
            get() {
                fileSizeCached?.let { return it }
                // Text that does not parse as a Long gives 0, e.g. "1024" gives 1024, while "abc"
                // or "" gives 0; that 0 is cached too.
                val value = _fileSize.toLongOrNull() ?: 0L
                fileSizeCached = value
                return value
            }

        public companion object {
            @get:JvmName("getDefaultInstance")
            public val default: ChatFileRef = ChatFileRef()
            val Default: ChatFileRef get() = default
        }
    }

    public companion object {
        @get:JvmName("getDefaultInstance")
        public val default: MomentChatInfo = MomentChatInfo()
        val Default: MomentChatInfo get() = default
    }
}
