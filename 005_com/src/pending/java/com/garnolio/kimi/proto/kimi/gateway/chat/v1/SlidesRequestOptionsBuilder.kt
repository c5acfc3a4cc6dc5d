/*
 * Mutable builder that starts as a copy of an existing SlidesRequestOptions; text fields accept
 * any CharSequence and become Strings in build.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimi.proto.kimi.slides.v1.TemplateType
import com.garnolio.kimi.proto.kimi.slides.v1.Type

class SlidesRequestOptionsBuilder(
  other: SlidesRequestOptions = SlidesRequestOptions(),
) {
  var type: Type

  var templateId: CharSequence

  var templateType: TemplateType

  /**
   * Null stays null through build, so hasBananaStyleId stays false.
   */
  var _bananaStyleId: CharSequence?

  fun build(): SlidesRequestOptions {
    return SlidesRequestOptions(
      type = type,
      templateId = templateId.toString(),
      templateType = templateType,
      _bananaStyleId = _bananaStyleId?.toString(),
    )
  }

  /**
   * The properties have no initializers, so this block must assign each one.
   */
  init {
    this.type = other.type
    this.templateId = other.templateId
    this.templateType = other.templateType
    this._bananaStyleId = other._bananaStyleId
  }
}
