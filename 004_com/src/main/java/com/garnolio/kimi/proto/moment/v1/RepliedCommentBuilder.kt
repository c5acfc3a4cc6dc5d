/*
 * Editable copy of a replied comment: id accepts any CharSequence and becomes a String on build,
 * while a null author stays null.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.newBuilder

class RepliedCommentBuilder(
    comment: RepliedComment = RepliedComment()
) {
    var id: CharSequence = comment.id
    var _user: CommentAuthorBuilder? = comment._user?.newBuilder()

    fun build(): RepliedComment = RepliedComment(
        id = id.toString(),
        _user = _user?.build()
    )
}
