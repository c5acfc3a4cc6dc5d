/*
 * Keeps every field of a CreateMomentRequest as a mutable property, seeded from a given request or
 * a default one. Callers edit the properties and call build to get a new request.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.moment.type.v1.UploadLinkBuilder
import com.garnolio.kimi.proto.newBuilder

public class CreateMomentRequestBuilder(
  request: CreateMomentRequest = CreateMomentRequest(),
) {
  public var text: CharSequence = request.text

  public var title: CharSequence = request.title

  public var chatShareId: CharSequence = request.chatShareId

  public var visibility: MomentVisibility = request.visibility

  /**
   * Unlike the other text fields this one is nullable, and build passes null through instead of
   * converting it.
   */
  public var _artifactShareId: CharSequence? = request._artifactShareId

  /**
   * Each element is turned into its own builder through newBuilder, so nested items are edited as
   * builders and rebuilt in build.
   */
  public var images: MutableList<ImageUploadInfoBuilder> = request.images.map {
      it.newBuilder() }.toMutableList()

  public var mentions: MutableList<MentionedUserBuilder> = request.mentions.map {
      it.newBuilder() }.toMutableList()

  public var links: MutableList<UploadLinkBuilder> = request.links.map {
      it.newBuilder() }.toMutableList()

  public var hashtagIds: MutableList<Long> = request.hashtagIds.toMutableList()

  /**
   * Calls toString on each text value and builds every nested builder in list order. It copies
   * hashtagIds with toList, so later edits to this builder do not change the returned request's
   * lists.
   */
  public fun build(): CreateMomentRequest = CreateMomentRequest(
    text = text.toString(),
    title = title.toString(),
    chatShareId = chatShareId.toString(),
    visibility = visibility,
    _artifactShareId = _artifactShareId?.toString(),
    images = images.map { it.build() },
    mentions = mentions.map { it.build() },
    links = links.map { it.build() },
    hashtagIds = hashtagIds.toList(),
  )
}
