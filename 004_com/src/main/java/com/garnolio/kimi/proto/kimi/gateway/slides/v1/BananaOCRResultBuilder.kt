/*
 * Edits a BananaOCRResult's text as a mutable CharSequence; build converts the current text into a
 * new immutable result.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

class BananaOCRResultBuilder(
    result: BananaOCRResult = BananaOCRResult()
) {
    var result: CharSequence = result.result

    fun build(): BananaOCRResult {
        return BananaOCRResult(
            result = result.toString(),
        )
    }
}
