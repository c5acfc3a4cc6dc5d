/*
 * Mutable copy of a CommentContent; build() converts the current text to a String in a new
 * immutable instance.
 */
package com.garnolio.kimi.proto.moment.v1

class CommentContentBuilder(content: CommentContent = CommentContent()) {
    var text: CharSequence = content.text

    fun build() = CommentContent(
        text = text.toString(),
    )
}
