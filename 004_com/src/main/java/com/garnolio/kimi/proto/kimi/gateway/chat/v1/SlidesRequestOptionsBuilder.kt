/*
 * Mutable builder for SlidesRequestOptions that copies every field of a given options value,
 * default ones if none is passed, into vars for editing, and build() returns a new
 * SlidesRequestOptions from their current values. Text fields are held as CharSequence and become
 * String only inside build().
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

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

    public fun build(): SlidesRequestOptions {
        return SlidesRequestOptions(
            type = type,
            templateId = templateId.toString(),
            templateType = templateType,
            _bananaStyleId = _bananaStyleId?.toString(),
            _htmlStyleId = _htmlStyleId?.toString(),
            pageLimit = pageLimit,
        )
    }
}
