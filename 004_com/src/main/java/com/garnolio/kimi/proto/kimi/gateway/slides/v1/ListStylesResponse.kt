/*
 * Carries the slide styles returned for a list-styles request, serialized under the key styles and
 * empty by default, so stylesCount is then 0.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.slides.v1.SlidesStyle
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ListStylesResponse(@SerialName("styles")
    val styles: List<SlidesStyle> = kimiListOf()) {
    /**
     * Alias of [styles].
     */
    val stylesList: List<SlidesStyle>
        get() = styles

    /**
     * Count of [styles] elements.
     */
    val stylesCount: Int
        get() = styles.size

    companion object {
        /**
         * Built once with an empty styles list and shared by every caller; default returns this
         * same object, and Java sees it as getDefaultInstance().
         */
        val Default: ListStylesResponse = ListStylesResponse()
        @get:JvmName("getDefaultInstance")
        val default: ListStylesResponse get() = Default
    }
}
