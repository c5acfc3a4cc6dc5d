/*
 * Gives an editable copy of a DocumentSource. The constructor seeds each property from an existing
 * source, or from a default one, and build assembles a new DocumentSource from the current values.
 * The two optional nested messages get their own builders through newBuilder only when present, so
 * they stay null otherwise.
 */
package com.garnolio.kimi.proto.kimi.gateway.converter.v1

import androidx.compose.runtime.internal.StabilityInferred
import com.garnolio.kimi.proto.newBuilder

@StabilityInferred(parameters = 0)
class DocumentSourceBuilder(
  source: DocumentSource = DocumentSource(),
) {
  var type: DocumentSourceType = source.type

  var _artifact: ChatArtifactBuilder? = source._artifact?.newBuilder()

  var _sandbox: OKCSandboxBuilder? =
      source._sandbox?.newBuilder()

  fun build(): DocumentSource = DocumentSource(
      type = type,
      _artifact = _artifact?.build(),
      _sandbox = _sandbox?.build(),
  )

  @StabilityInferred(parameters = 0)
  class ChatArtifactBuilder(
    artifact: DocumentSource.ChatArtifact = DocumentSource.ChatArtifact(),
  ) {
    var artifactId: CharSequence = artifact.artifactId

    var version: CharSequence = artifact.version

    // Text properties are CharSequence so any text can be assigned, and toString turns them into
    // String only here.
    fun build(): DocumentSource.ChatArtifact = DocumentSource.ChatArtifact(
        artifactId = artifactId.toString(),
        version = version.toString(),
    )
  }

  @StabilityInferred(parameters = 0)
  class OKCSandboxBuilder(
    sandbox: DocumentSource.OKCSandbox = DocumentSource.OKCSandbox(),
  ) {
    var _chatId: CharSequence? = sandbox._chatId

    var _chatShareId: CharSequence? = sandbox._chatShareId

    var sandboxUri: CharSequence = sandbox.sandboxUri

    fun build(): DocumentSource.OKCSandbox = DocumentSource.OKCSandbox(
        _chatId = _chatId?.toString(),
        _chatShareId = _chatShareId?.toString(),
        sandboxUri = sandboxUri.toString(),
    )
  }
}
