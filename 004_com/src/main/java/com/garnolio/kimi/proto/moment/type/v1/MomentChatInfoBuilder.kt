/*
 * Mutable builders copy a MomentChatInfo and its nested segments, Kimi Plus info and file
 * references into editable fields, then rebuild values from them. Each constructor reads the
 * source object, turning nested values into child builders through newBuilder(). build() walks the
 * same tree downward, calling build() on each child builder and turning CharSequence fields into
 * strings with toString().
 */
package com.garnolio.kimi.proto.moment.type.v1

import androidx.compose.runtime.internal.StabilityInferred
import com.garnolio.kimi.proto.kimi.chat.v1.ChatShareBuilder
import com.garnolio.kimi.proto.moment.type.v1.MomentChatInfo.ChatFileRef
import com.garnolio.kimi.proto.moment.type.v1.MomentChatInfo.ChatSegment
import com.garnolio.kimi.proto.moment.type.v1.MomentChatInfo.KimiPlusInfo
import com.garnolio.kimi.proto.newBuilder

/**
 * A Kotlin Builder for [MomentChatInfo].
 */
@StabilityInferred(parameters = 0)
class MomentChatInfoBuilder(
    info: MomentChatInfo = MomentChatInfo()
) {
    var rawMessage: CharSequence = info.rawMessage
    var isDeleted: Boolean = info.isDeleted
    /**
     * Null when the source has no share, and build() then passes null through.
     */
    var _share: ChatShareBuilder? = info._share?.newBuilder()
    /**
     * Mapped into a new mutable list, so adding or removing segments changes only this builder's
     * list.
     */
    var segments: MutableList<ChatSegmentBuilder> = info.segments.map { it.newBuilder() }.toMutableList()

    /**
     * A Kotlin Builder for [ChatSegment].
     */
    @StabilityInferred(parameters = 0)
    class ChatSegmentBuilder(
        segment: ChatSegment = ChatSegment()
    ) {
        var role: ChatRole = segment.role
        var text: CharSequence = segment.text
        var groupId: CharSequence = segment.groupId
        var _kimiPlusInfo: KimiPlusInfoBuilder? = segment._kimiPlusInfo?.newBuilder()
        var fileRefs: MutableList<ChatFileRefBuilder> = segment.fileRefs.map { it.newBuilder() }.toMutableList()

        // Argument order must match ChatSegment's constructor: role, text, groupId, Kimi Plus
        // info, then file refs.
        fun build(): ChatSegment = ChatSegment(
            role,
            text.toString(),
            groupId.toString(),
            _kimiPlusInfo?.build(),
            fileRefs.map { it.build() }
        )
    }

    /**
     * A Kotlin Builder for [KimiPlusInfo].
     */
    @StabilityInferred(parameters = 0)
    class KimiPlusInfoBuilder(
        info: KimiPlusInfo = KimiPlusInfo()
    ) {
        var kimiPlusId: CharSequence = info.kimiPlusId
        var avatarUrl: CharSequence = info.avatarUrl

        fun build(): KimiPlusInfo = KimiPlusInfo(
            kimiPlusId.toString(),
            avatarUrl.toString()
        )
    }

    /**
     * A Kotlin Builder for [ChatFileRef].
     */
    @StabilityInferred(parameters = 0)
    class ChatFileRefBuilder(
        ref: ChatFileRef = ChatFileRef()
    ) {
        var contentType: CharSequence = ref.contentType
        var fileName: CharSequence = ref.fileName
        /**
         * Unlike the other fields, this is kept as a String and passed to build() without
         * conversion.
         */
        var _fileSize: String = ref._fileSize
        var fileId: CharSequence = ref.fileId
        var imageUrl: CharSequence = ref.imageUrl

        fun build(): ChatFileRef = ChatFileRef(
            contentType.toString(),
            fileName.toString(),
            _fileSize,
            fileId.toString(),
            imageUrl.toString()
        )
    }

    /**
     * Fields are converted only at build time, so a StringBuilder assigned to rawMessage yields
     * its content as of this call.
     */
    fun build(): MomentChatInfo = MomentChatInfo(
        rawMessage.toString(),
        isDeleted,
        _share?.build(),
        segments.map { it.build() }
    )
}
