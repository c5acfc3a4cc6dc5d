/*
 * Holds one page of slide templates along with the token for the following page, and is
 * serializable. templatesList and templatesCount both read from the same templates list. The
 * companion object provides one shared default instance.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import com.garnolio.kimi.proto.kimi.slides.v1.SlidesTemplate
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class ListTemplatesResponse(
  val nextPageToken: String = "",
  val templates: List<com.garnolio.kimi.proto.kimi.slides.v1.SlidesTemplate> = kimiListOf()
) {
  public val templatesList: List<com.garnolio.kimi.proto.kimi.slides.v1.SlidesTemplate> get() =
      templates

  public val templatesCount: Int get() = templates.size

  public companion object {
    /**
     * This instance is built with every field left at its default value. Both Default and
     * getDefaultInstance return this same object.
     */
    public val Default: ListTemplatesResponse = ListTemplatesResponse()
    @get:JvmName("getDefaultInstance")
    val default: ListTemplatesResponse get() = Default
  }
}
