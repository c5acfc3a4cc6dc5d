/*
 * Holds an editable copy of a Moment and turns it back into one. The constructor seeds each field
 * from the given Moment, or from a default Moment() if none is passed. Each nested message and
 * list element becomes its own builder through newBuilder(), so callers can edit nested parts in
 * place. build() reverses this: it builds each nested builder and converts text fields with
 * toString().
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.internal.StabilityInferred
import com.garnolio.kimi.proto.newBuilder
import com.garnolio.kimi.proto.moment.type.v1.CommentCardBuilder
import com.garnolio.kimi.proto.moment.type.v1.CommentPresetBuilder
import com.garnolio.kimi.proto.moment.type.v1.InteractionStatusBuilder
import com.garnolio.kimi.proto.moment.type.v1.MomentStatBuilder

@StabilityInferred(parameters = 0)
class MomentBuilder(moment: Moment = Moment()) {
  /**
   * Typed as CharSequence, so any text value can be assigned; build() turns it into a String.
   */
  var id: CharSequence = moment.id

  /**
   * Optional parts stay null in both directions through ?.; setting one to null leaves that part
   * out of the built Moment.
   */
  var _content: MomentContentBuilder? = moment._content?.newBuilder()

  var _stat: MomentStatBuilder? = moment._stat?.newBuilder()

  var _createTime: String? = moment._createTime

  var _updateTime: String? = moment._updateTime

  var _publishTime: String? = moment._publishTime

  var _author: MomentAuthorBuilder? = moment._author?.newBuilder()

  var _interactionStatus: InteractionStatusBuilder? = moment._interactionStatus?.newBuilder()

  var commentPermission: CommentPermission = moment.commentPermission

  var _askKimiQuestion: AskKimiQuestionBuilder? = moment._askKimiQuestion?.newBuilder()

  var _refMomentId: CharSequence? = moment._refMomentId

  var _hotComment: CommentCardBuilder? = moment._hotComment?.newBuilder()

  var _chatShareCard: ChatShareCardBuilder? = moment._chatShareCard?.newBuilder()

  var _coverImage: ImageInfoBuilder? = moment._coverImage?.newBuilder()

  /**
   * map and toMutableList give a new list, so adding or removing entries changes only this
   * builder.
   */
  var hashtags: MutableList<HashtagItemBuilder> = moment.hashtags.map { it.newBuilder() }.toMutableList()

  var askKimiQuestions: MutableList<AskKimiQuestionBuilder> =
      moment.askKimiQuestions.map { it.newBuilder() }.toMutableList()

  var commentPresets: MutableList<CommentPresetBuilder> =
      moment.commentPresets.map { it.newBuilder() }.toMutableList()

  /**
   * Each call builds a new Moment from the current state of every nested builder.
   */
  fun build(): Moment = Moment(
    id = id.toString(),
    _content = _content?.build(),
    _stat = _stat?.build(),
    _createTime = _createTime,
    _updateTime = _updateTime,
    _publishTime = _publishTime,
    _author = _author?.build(),
    _interactionStatus = _interactionStatus?.build(),
    commentPermission = commentPermission,
    _askKimiQuestion = _askKimiQuestion?.build(),
    _refMomentId = _refMomentId?.toString(),
    _hotComment = _hotComment?.build(),
    _chatShareCard = _chatShareCard?.build(),
    _coverImage = _coverImage?.build(),
    hashtags = hashtags.map { it.build() },
    askKimiQuestions = askKimiQuestions.map { it.build() },
    commentPresets = commentPresets.map { it.build() }
  )
}
