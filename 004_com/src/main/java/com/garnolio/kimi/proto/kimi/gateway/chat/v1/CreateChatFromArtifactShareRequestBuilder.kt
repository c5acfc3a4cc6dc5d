/*
 * Builder seeded from a given request or an empty one; build turns the editable CharSequence id
 * into a String for a new immutable request.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

class CreateChatFromArtifactShareRequestBuilder(
  message: CreateChatFromArtifactShareRequest = CreateChatFromArtifactShareRequest(),
) {
  public var artifactShareId: CharSequence = message.artifactShareId

  public fun build(): CreateChatFromArtifactShareRequest = CreateChatFromArtifactShareRequest(
    artifactShareId = artifactShareId.toString(),
  )
}
