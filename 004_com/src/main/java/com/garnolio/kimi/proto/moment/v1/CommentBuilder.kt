/*
 * Mutable builder for Comment whose fields start from a given comment, or from Comment() by
 * default, and which build() turns back into a Comment. Nested messages are held as their own
 * builders, obtained through newBuilder, and repeated fields as mutable lists of builders. build()
 * walks the same structure, building each nested builder and each list element, so sub-comments
 * are rebuilt recursively through CommentBuilder.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.internal.StabilityInferred
import com.garnolio.kimi.proto.moment.type.v1.Link
import com.garnolio.kimi.proto.moment.type.v1.LinkBuilder
import com.garnolio.kimi.proto.newBuilder

@StabilityInferred(parameters = 0)
public class CommentBuilder(comment: Comment = Comment()) {
  /**
   * _createTime stays a String? and is passed through unchanged, unlike the CharSequence fields,
   * which build() converts with toString().
   */
  public var _createTime: String? = comment._createTime

  public var id: CharSequence = comment.id

  /**
   * This is null when the source comment has no author, and build() then passes null on.
   */
  public var _author: CommentAuthorBuilder? = comment._author?.newBuilder()

  public var momentId: CharSequence = comment.momentId

  public var _repliedComment: RepliedCommentBuilder? = comment._repliedComment?.newBuilder()

  public var _content: CommentContentBuilder? = comment._content?.newBuilder()

  public var type: CommentType = comment.type

  public var _stat: CommentStatBuilder? = comment._stat?.newBuilder()

  public var ipLocation: CharSequence = comment.ipLocation

  public var status: CommentStatus = comment.status

  public var _interactionStatus: CommentInteractionStatusBuilder? =
    comment._interactionStatus?.newBuilder()

  public var subCommentPageToken: CharSequence = comment.subCommentPageToken

  /**
   * build() passes this value through as set and never recomputes it from subComments.size.
   */
  public var subCommentNum: Int = comment.subCommentNum

  public var subCommentIsLastPage: Boolean = comment.subCommentIsLastPage

  public var _rootComment: RepliedCommentBuilder? = comment._rootComment?.newBuilder()

  public var aiGenerated: Boolean = comment.aiGenerated

  /**
   * Each sub-comment is held as its own CommentBuilder, so a reply tree stays editable at every
   * level until build().
   */
  public var subComments: MutableList<CommentBuilder> =
      comment.subComments.map(Comment::newBuilder).toMutableList()

  public var mentions: MutableList<MentionedUserBuilder> =
      comment.mentions.map(MentionedUser::newBuilder).toMutableList()

  public var links: MutableList<LinkBuilder> = comment.links.map(Link::newBuilder).toMutableList()

  public fun build(): Comment = Comment(
    _createTime = _createTime,
    id = id.toString(),
    _author = _author?.build(),
    momentId = momentId.toString(),
    _repliedComment = _repliedComment?.build(),
    _content = _content?.build(),
    type = type,
    _stat = _stat?.build(),
    ipLocation = ipLocation.toString(),
    status = status,
    _interactionStatus = _interactionStatus?.build(),
    subCommentPageToken = subCommentPageToken.toString(),
    subCommentNum = subCommentNum,
    subCommentIsLastPage = subCommentIsLastPage,
    _rootComment = _rootComment?.build(),
    aiGenerated = aiGenerated,
    subComments = subComments.map(CommentBuilder::build),
    mentions = mentions.map(MentionedUserBuilder::build),
    links = links.map(LinkBuilder::build),
  )
}
