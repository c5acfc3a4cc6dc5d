/*
 * Mutable builder for ArtifactShare that copies nine fields from a starting message into vars,
 * which default to those of ArtifactShare(), so callers can change them before build() creates a
 * new message.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

class ArtifactShareBuilder(message: ArtifactShare = ArtifactShare()) {
    public var id: CharSequence = message.id

    public var path: CharSequence = message.path

    public var type: ArtifactType = message.type

    public var title: CharSequence = message.title

    public var content: CharSequence = message.content

    public var isActive: Boolean = message.isActive

    public var _shareTime: String? = message._shareTime

    public var version: CharSequence = message.version

    public var artifactId: CharSequence = message.artifactId

    /**
     * Each CharSequence field is turned into a String with toString() at this point, so the value
     * is read when build() runs; _shareTime stays nullable and passes through unchanged.
     */
    public fun build(): ArtifactShare = ArtifactShare(id.toString(), path.toString(), type, title.toString(),
            content.toString(), isActive, _shareTime, version.toString(), artifactId.toString())
}
