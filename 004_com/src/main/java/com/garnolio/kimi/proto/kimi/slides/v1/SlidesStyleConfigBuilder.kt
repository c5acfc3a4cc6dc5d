/*
 * Mutable copy of a SlidesStyleConfig: the constructor copies its fields, wraps each image in its
 * own builder, and build() turns them back into a new config.
 */
package com.garnolio.kimi.proto.kimi.slides.v1

import com.garnolio.kimi.proto.newBuilder

/** 从 [SlidesStyleConfig] 创建的构建器 */
public class SlidesStyleConfigBuilder(
  config: com.garnolio.kimi.proto.kimi.slides.v1.SlidesStyleConfig =
    com.garnolio.kimi.proto.kimi.slides.v1.SlidesStyleConfig(),
) {
  public var name: CharSequence = config.name
  public var description: CharSequence = config.description
  public var prompt: CharSequence = config.prompt
  public var images: MutableList<StyleImageBuilder> = config.images.map { it.newBuilder() }.toMutableList()

  /**
   * Each CharSequence field is converted with toString(), and the image builders are built in list
   * order.
   */
  public fun build(): com.garnolio.kimi.proto.kimi.slides.v1.SlidesStyleConfig =
    com.garnolio.kimi.proto.kimi.slides.v1.SlidesStyleConfig(
      name = name.toString(),
      description = description.toString(),
      prompt = prompt.toString(),
      images = images.map { it.build() },
    )
}
