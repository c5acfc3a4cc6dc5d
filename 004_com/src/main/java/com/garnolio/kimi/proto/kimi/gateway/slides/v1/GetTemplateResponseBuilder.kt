/*
 * Mutable builder that holds a nested template builder instead of the template.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import com.garnolio.kimi.proto.newBuilder
import com.garnolio.kimi.proto.kimi.slides.v1.SlidesTemplateBuilder

class GetTemplateResponseBuilder(response: GetTemplateResponse = GetTemplateResponse()) {
    /**
     * Null when the source response had no template, so build keeps it absent.
     */
    var _template: SlidesTemplateBuilder? = response._template?.newBuilder()

    fun build(): GetTemplateResponse = GetTemplateResponse(_template = this._template?.build())
}
