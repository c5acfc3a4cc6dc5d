/*
 * Does for CommentPreset what CommentCardBuilder does for CommentCard: the constructor loads id,
 * content and mention builders from a preset, and build() turns the CharSequence fields into
 * strings and each mention builder back into a MentionedUser.
 */
package com.garnolio.kimi.proto.moment.type.v1

import com.garnolio.kimi.proto.newBuilder

public class CommentPresetBuilder(
    preset: CommentPreset = CommentPreset()
) {
    public var id: CharSequence = preset.id

    public var content: CharSequence = preset.content

    public var mentions: MutableList<MentionedUserBuilder> =
            preset.mentions.map { it.newBuilder() }.toMutableList()

    public fun build(): CommentPreset {
        val idStr = id.toString()
        val contentStr = content.toString()
        return CommentPreset(
                id = idStr,
                content = contentStr,
                mentions = mentions.map { it.build() }
        )
    }
}
