/*
 * Mutable builder that copies its starting values from the given instance, or from an all-empty
 * one.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

public class ToolContentSlidesBuilder(
  instance: ToolContentSlides = ToolContentSlides(),
) {
  public var slidesId: CharSequence = instance.slidesId

  public var outlineArtifactId: CharSequence = instance.outlineArtifactId

  /**
   * Converts both CharSequence fields to Strings, so each build() returns an independent snapshot.
   */
  public fun build(): ToolContentSlides = ToolContentSlides(
      slidesId = slidesId.toString(),
      outlineArtifactId = outlineArtifactId.toString(),
  )
}
