/*
 * Mutable builder for SlidesTaskResult: it seeds a nested builder from an existing OCR result, and
 * build turns it back into a result, keeping null as unset.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import com.garnolio.kimi.proto.newBuilder

class SlidesTaskResultBuilder(
    result: SlidesTaskResult = SlidesTaskResult(),
) {
    var _bananaOcr: BananaOCRResultBuilder? = result._bananaOcr?.let {
        it.newBuilder()
    }

    fun build(): SlidesTaskResult {
        return SlidesTaskResult(
            _bananaOcr = _bananaOcr?.build(),
        )
    }
}
