/*
 * Holds an editable copy of each SlidesTemplate field so callers can change values one at a time
 * and then call build to get a new SlidesTemplate. The default constructor argument starts every
 * field from SlidesTemplate()'s own defaults.
 */
package com.garnolio.kimi.proto.kimi.slides.v1

import androidx.compose.runtime.internal.StabilityInferred
import com.garnolio.kimi.proto.newBuilder

@StabilityInferred(parameters = 0)
class SlidesTemplateBuilder(
  template: SlidesTemplate = SlidesTemplate()
) {
  var id: CharSequence = template.id
  var title: CharSequence = template.title
  var status: TemplateStatus = template.status
  /**
   * Tags are held as their own builder, or as null when the source template has none, and are
   * built again in build.
   */
  var _tags: TemplateTagBuilder? = template._tags?.newBuilder()
  var coverUrl: CharSequence = template.coverUrl
  var payloadUrl: CharSequence = template.payloadUrl
  var pptxUrl: CharSequence = template.pptxUrl
  var _createTime: String? = template._createTime
  var _updateTime: String? = template._updateTime
  var type: TemplateType = template.type
  var sourceUrl: CharSequence = template.sourceUrl
  var colorschemeDesc: CharSequence = template.colorschemeDesc
  /**
   * This is a new mutable list, so adding or removing preview URLs here leaves the source
   * template's list unchanged.
   */
  var previewUrls: MutableList<String> = template.previewUrls.toMutableList()

  /**
   * Text fields are turned into String with toString, so any CharSequence, such as a
   * StringBuilder, can be assigned to them. previewUrls is copied with toList, so later edits to
   * this builder do not change a template that was already built.
   */
  fun build(): SlidesTemplate {
    return SlidesTemplate(
      id.toString(),
      title.toString(),
      status,
      _tags?.build(),
      coverUrl.toString(),
      payloadUrl.toString(),
      pptxUrl.toString(),
      _createTime,
      _updateTime,
      type,
      sourceUrl.toString(),
      colorschemeDesc.toString(),
      previewUrls.toList(),
    )
  }
}
