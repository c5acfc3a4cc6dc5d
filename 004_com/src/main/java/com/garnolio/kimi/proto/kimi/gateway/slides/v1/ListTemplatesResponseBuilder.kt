/*
 * Mutable counterpart of ListTemplatesResponse: the constructor copies a response into editable
 * fields, turning each template into its own builder.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import com.garnolio.kimi.proto.newBuilder
import com.garnolio.kimi.proto.kimi.slides.v1.SlidesTemplateBuilder

public class ListTemplatesResponseBuilder(
  message: ListTemplatesResponse = ListTemplatesResponse()
) {
  public var nextPageToken: CharSequence = message.nextPageToken

  public var templates: MutableList<SlidesTemplateBuilder> = message.templates.map { it.
      newBuilder() }.toMutableList()

  /**
   * Converts the token to a String and builds each template, producing a new immutable response.
   */
  public fun build(): ListTemplatesResponse = ListTemplatesResponse(
    nextPageToken = nextPageToken.toString(),
    templates = templates.map { it.build() },
  )
}
