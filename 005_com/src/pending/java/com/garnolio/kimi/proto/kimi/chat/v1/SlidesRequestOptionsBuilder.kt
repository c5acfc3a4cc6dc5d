/*
 * Mutable copy of SlidesRequestOptions, seeded from an instance or the defaults, edited field by
 * field and turned back into an immutable value by build.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.kimi.slides.v1.TemplateType
import com.garnolio.kimi.proto.kimi.slides.v1.Type

class SlidesRequestOptionsBuilder(
    options: SlidesRequestOptions = SlidesRequestOptions(),
) {
    var type: Type = options.type
    var templateId: CharSequence = options.templateId
    var templateType: TemplateType = options.templateType
    var _bananaStyleId: CharSequence? = options._bananaStyleId

    /**
     * CharSequence fields become Strings here, and a null style id stays null.
     */
    fun build(): SlidesRequestOptions = SlidesRequestOptions(
        type = type,
        templateId = templateId.toString(),
        templateType = templateType,
        _bananaStyleId = _bananaStyleId?.toString()
    )
}
