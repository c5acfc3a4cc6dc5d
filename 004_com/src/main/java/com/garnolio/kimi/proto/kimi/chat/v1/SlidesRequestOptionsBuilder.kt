/*
 * Holds a SlidesRequestOptions as editable vars and rebuilds a new immutable instance on build().
 * With no argument it starts from a default SlidesRequestOptions(), so only the fields a caller
 * changes differ from the defaults.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.kimi.slides.v1.PageLimit
import com.garnolio.kimi.proto.kimi.slides.v1.TemplateType
import com.garnolio.kimi.proto.kimi.slides.v1.Type

public class SlidesRequestOptionsBuilder(
  options: SlidesRequestOptions = SlidesRequestOptions(),
) {
  public var type: Type = options.type

  public var templateId: CharSequence = options.templateId

  public var templateType: TemplateType = options.templateType

  public var _bananaStyleId: CharSequence? = options._bananaStyleId

  public var _htmlStyleId: CharSequence? = options._htmlStyleId

  public var pageLimit: PageLimit = options.pageLimit

  /**
   * CharSequence fields are turned into String here, so a StringBuilder can be assigned. A null
   * style id stays null rather than becoming empty.
   */
  public fun build(): SlidesRequestOptions = SlidesRequestOptions(
    type = type,
    templateId = templateId.toString(),
    templateType = templateType,
    _bananaStyleId = _bananaStyleId?.toString(),
    _htmlStyleId = _htmlStyleId?.toString(),
    pageLimit = pageLimit,
  )
}
