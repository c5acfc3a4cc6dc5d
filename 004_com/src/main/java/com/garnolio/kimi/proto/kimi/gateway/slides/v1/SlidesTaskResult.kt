/*
 * Serializable holder for a task result whose only possible case is an optional BananaOCRResult,
 * where null means unset; the getters substitute shared defaults, and resultCase reports which
 * case is present.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class SlidesTaskResult(
    @SerialName("bananaOcr")
    val _bananaOcr: BananaOCRResult? = null,
) {
    /**
     * Never null, because it falls back to the shared default, so use hasBananaOcr to tell an
     * absent result from an empty one.
     */
    val bananaOcr: BananaOCRResult
        get() = _bananaOcr ?: BananaOCRResult.default

    val hasBananaOcr: Boolean
        get() = _bananaOcr != null

    enum class ResultCase(val number: Int) {
        RESULT_NOT_SET(0),
        BANANA_OCR(1),
        ;

        companion object {
            /**
             * Maps 1 to BANANA_OCR and every other number, including 0 and unknown values, to
             * RESULT_NOT_SET.
             */
            fun forNumber(value: Int): ResultCase {
                return when (value) {
                    1 -> BANANA_OCR
                    else -> RESULT_NOT_SET
                }
            }
        }
    }

    val resultCase: ResultCase
        get() = when {
            _bananaOcr != null -> ResultCase.BANANA_OCR
            else -> ResultCase.RESULT_NOT_SET
        }


    companion object {
        @get:JvmName("getDefaultInstance")
        val default = SlidesTaskResult()
        val Default: SlidesTaskResult get() = default
    }
}
