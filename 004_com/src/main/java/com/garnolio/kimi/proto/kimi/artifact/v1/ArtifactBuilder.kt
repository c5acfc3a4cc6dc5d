/*
 * Holds an editable copy of an Artifact's fields, taken from a given instance or a default one,
 * and turns them back into an Artifact on build().
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class ArtifactBuilder(artifact: Artifact = Artifact()) {
    /**
     * Text fields accept any CharSequence; build() converts each one with toString().
     */
    var id: CharSequence = artifact.id
    var path: CharSequence = artifact.path
    var type: ArtifactType = artifact.type
    var title: CharSequence = artifact.title
    var chatId: CharSequence = artifact.chatId
    var messageId: CharSequence = artifact.messageId
    var version: CharSequence = artifact.version
    var content: CharSequence = artifact.content
    var artifactShare: CharSequence = artifact.artifactShare
    /**
     * This stays a nullable String and is passed through unchanged.
     */
    var _createTime: String? = artifact._createTime

    /**
     * Each call constructs a new Artifact from the current field values.
     */
    fun build(): Artifact = Artifact(
        id = id.toString(),
        path = path.toString(),
        type = type,
        title = title.toString(),
        chatId = chatId.toString(),
        messageId = messageId.toString(),
        version = version.toString(),
        content = content.toString(),
        artifactShare = artifactShare.toString(),
        _createTime = _createTime,
    )
}
