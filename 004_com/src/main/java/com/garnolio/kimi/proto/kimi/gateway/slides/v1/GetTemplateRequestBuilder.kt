/*
 * Mutable builder that starts from an existing request's fields and makes a new request on build.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import com.garnolio.kimi.proto.kimi.slides.v1.TemplateType

class GetTemplateRequestBuilder(request: GetTemplateRequest = GetTemplateRequest()) {
    var id: CharSequence = request.id

    var type: TemplateType = request.type

    /**
     * id is a CharSequence, so it is turned into a String here.
     */
    fun build(): GetTemplateRequest = GetTemplateRequest(id = this.id.toString(), type = this.type)
}
