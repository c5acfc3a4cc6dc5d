/*
 * Editable form of a MomentCard. The constructor copies plain fields and turns each nested message
 * into its own builder with newBuilder(). build() does the reverse: it converts text to strings
 * and builds the nested builders. Fields whose names start with an underscore are nullable, and
 * null passes through in both directions. ChatShareInfoBuilder uses the same pattern for the
 * nested share info.
 */
package com.garnolio.kimi.proto.moment.type.v1

import androidx.compose.runtime.internal.StabilityInferred
import com.garnolio.kimi.proto.newBuilder

@StabilityInferred(parameters = 0)
class MomentCardBuilder(card: MomentCard = MomentCard()) {
  var id: CharSequence = card.id

  var _title: CharSequence? = card._title

  var _excerpt: CharSequence? = card._excerpt

  var _author: UserMiniInfoBuilder? = card._author?.newBuilder()

  var type: MomentType = card.type

  var via: CharSequence = card.via

  var trackVia: CharSequence = card.trackVia

  var _image: ImageBuilder? = card._image?.newBuilder()

  var _backgroundColor: CharSequence? = card._backgroundColor

  var _chatShareInfo: ChatShareInfoBuilder? = card._chatShareInfo?.newBuilder()

  var _stat: MomentStatBuilder? = card._stat?.newBuilder()

  var _interactionStatus: InteractionStatusBuilder? = card._interactionStatus?.newBuilder()

  /**
   * Each image gets its own builder, and build() maps them back in the same order.
   */
  var images: List<ImageBuilder> = card.images.map { it.newBuilder() }.toMutableList()

  /**
   * Text fields are read with toString() here. Any CharSequence assigned, such as a StringBuilder,
   * is captured as it stands when build() runs.
   */
  fun build(): MomentCard {
    return MomentCard(
      id = id.toString(),
      _title = _title?.toString(),
      _excerpt = _excerpt?.toString(),
      _author = _author?.build(),
      type = type,
      via = via.toString(),
      trackVia = trackVia.toString(),
      _image = _image?.build(),
      _backgroundColor = _backgroundColor?.toString(),
      _chatShareInfo = _chatShareInfo?.build(),
      _stat = _stat?.build(),
      _interactionStatus = _interactionStatus?.build(),
      images = images.map { it.build() },
    )
  }

  @StabilityInferred(parameters = 0)
  class ChatShareInfoBuilder(info: MomentCard.ChatShareInfo = MomentCard.ChatShareInfo()) {
    var chatShareId: CharSequence = info.chatShareId

    var _chatInfo: MomentChatInfoBuilder? = info._chatInfo?.newBuilder()

    fun build(): MomentCard.ChatShareInfo {
      return MomentCard.ChatShareInfo(
        chatShareId = chatShareId.toString(),
        _chatInfo = _chatInfo?.build(),
      )
    }
  }
}
