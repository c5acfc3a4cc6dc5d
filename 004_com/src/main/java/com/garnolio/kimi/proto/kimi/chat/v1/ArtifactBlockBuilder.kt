/*
 * Holds an editable copy of an ArtifactBlock: fields start from the given block, or a default one,
 * and build() assembles a new ArtifactBlock from their current values.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.kimi.artifact.v1.ArtifactType

@Suppress("NAME_SHADOWING", "ArrayInDataClass", "CascadeIf", "UNCHECKED_CAST")
class ArtifactBlockBuilder(block: ArtifactBlock = ArtifactBlock()) {
  var artifactId: CharSequence = block.artifactId

  var type: ArtifactType = block.type

  var version: CharSequence = block.version

  var content: CharSequence = block.content

  var path: CharSequence = block.path

  var title: CharSequence = block.title

  /**
   * Each CharSequence is turned into a String here, so text held in a mutable buffer is captured
   * as it stands at this call.
   */
  fun build(): ArtifactBlock = ArtifactBlock(
    artifactId = artifactId.toString(),
    type = type,
    version = version.toString(),
    content = content.toString(),
    path = path.toString(),
    title = title.toString()
  )
}
