/*
 * Editable form of CreateCommentResponse: the comment becomes a CommentBuilder, and build()
 * rebuilds it or keeps it null.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.newBuilder

class CreateCommentResponseBuilder(
    response: CreateCommentResponse = CreateCommentResponse()
) {
    var _comment: CommentBuilder? = response._comment?.let { it.newBuilder() }

    fun build(): CreateCommentResponse = CreateCommentResponse(
        _comment = _comment?.build()
    )
}
