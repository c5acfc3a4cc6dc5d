/*
 * Mutable builder for VideoCard, filled from an existing card. Text fields are CharSequence so
 * callers may assign any text, and build() converts each one to a String, building the nested
 * author only when one is set.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.newBuilder

class VideoCardBuilder(
  card: VideoCard = VideoCard(),
) {
  var source: CharSequence = card.source

  var iconUrl: CharSequence = card.iconUrl

  var title: CharSequence = card.title

  /**
   * Stays null when the source card has no author, so build() produces a card without one.
   */
  var _author: AuthorInfoBuilder? = card._author?.newBuilder()

  var iframeUrl: CharSequence = card.iframeUrl

  var coverUrl: CharSequence = card.coverUrl

  var coverThumbnailUrl: CharSequence = card.coverThumbnailUrl

  fun build() =
    VideoCard(
      source = source.toString(),
      iconUrl = iconUrl.toString(),
      title = title.toString(),
      _author = _author?.build(),
      iframeUrl = iframeUrl.toString(),
      coverUrl = coverUrl.toString(),
      coverThumbnailUrl = coverThumbnailUrl.toString(),
    )

  class AuthorInfoBuilder(
    info: VideoCard.AuthorInfo = VideoCard.AuthorInfo(),
  ) {
    var name: CharSequence = info.name

    var avatar: CharSequence = info.avatar

    fun build() =
      VideoCard.AuthorInfo(
        name = name.toString(),
        avatar = avatar.toString(),
      )
  }
}
