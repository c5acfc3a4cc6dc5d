/*
 * Copies a SlidesViewBlock's URLs, name, ids, timestamps, status and type into mutable vars.
 * build() then produces a fresh SlidesViewBlock, so the source block is never altered.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.kimi.slides.v1.Status
import com.garnolio.kimi.proto.kimi.slides.v1.Type

public class SlidesViewBlockBuilder(
  block: SlidesViewBlock = SlidesViewBlock(),
) {
  public var payloadUrl: CharSequence = block.payloadUrl

  public var coverUrl: CharSequence = block.coverUrl

  public var name: CharSequence = block.name

  public var slidesId: CharSequence = block.slidesId

  public var templateId: CharSequence = block.templateId

  /**
   * The timestamps are already String? and pass through build() as they are. The CharSequence
   * fields, by contrast, go through toString().
   */
  public var _createTime: String? = block._createTime

  public var _updateTime: String? = block._updateTime

  public var status: Status = block.status

  public var type: Type = block.type

  public fun build(): SlidesViewBlock = SlidesViewBlock(
    payloadUrl = payloadUrl.toString(),
    coverUrl = coverUrl.toString(),
    name = name.toString(),
    slidesId = slidesId.toString(),
    templateId = templateId.toString(),
    _createTime = _createTime,
    _updateTime = _updateTime,
    status = status,
    type = type,
  )
}
