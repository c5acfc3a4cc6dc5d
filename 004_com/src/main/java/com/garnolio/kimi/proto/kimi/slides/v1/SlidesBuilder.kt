/*
 * Provides a mutable copy of a Slides message: each field starts from the given instance, a fresh
 * Slides() by default, callers change any of them, and build() creates a new Slides from the
 * current values.
 */
package com.garnolio.kimi.proto.kimi.slides.v1

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
public class SlidesBuilder(
    instance: Slides = Slides(),
) {
    public var id: CharSequence = instance.id

    public var title: CharSequence = instance.title

    public var templateId: CharSequence = instance.templateId

    public var coverUrl: CharSequence = instance.coverUrl

    public var payloadUrl: CharSequence = instance.payloadUrl

    public var _createTime: String? = instance._createTime

    public var _updateTime: String? = instance._updateTime

    public var _outlineArtifactId: CharSequence? = instance._outlineArtifactId

    public var type: Type = instance.type

    public var status: Status = instance.status

    /**
     * Converts text fields to String and passes arguments by position, so their order must follow
     * the Slides constructor; null optional fields stay null.
     */
    public fun build(): Slides = Slides(
        id.toString(), title.toString(), templateId.toString(), coverUrl.toString(),
        payloadUrl.toString(), _createTime, _updateTime, _outlineArtifactId?.toString(), type, status,
    )
}
