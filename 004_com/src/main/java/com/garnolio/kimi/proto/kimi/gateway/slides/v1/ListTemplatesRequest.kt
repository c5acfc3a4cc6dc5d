/*
 * Describes a serializable request for listing templates, with optional tag and type filters plus
 * a page size and page token. Nullable backing fields record whether each filter was sent, and the
 * public getters fall back to defaults when it was not.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.slides.v1.TemplateTag
import com.garnolio.kimi.proto.kimi.slides.v1.TemplateType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class ListTemplatesRequest(
    @SerialName("tags") val _tags: TemplateTag? = null,
    @SerialName("pageSize") val pageSize: Int = 0,
    @SerialName("pageToken") val pageToken: String = "",
    @SerialName("type") val _type: TemplateType? = null,
) {
    val tags: TemplateTag get() = _tags ?: TemplateTag.Default
    val hasTags: Boolean get() = _tags != null
    /**
     * Falls back to the type numbered 0 when unset, and typeValue reads this resolved value rather
     * than the raw field.
     */
    val type: TemplateType get() = _type ?: TemplateType.forNumber(0)
    val hasType: Boolean get() = _type != null
    val typeValue: Int get() = type.number

    companion object {
        val Default: ListTemplatesRequest = ListTemplatesRequest()
        @get:JvmName("getDefaultInstance")
        val default: ListTemplatesRequest get() = Default
    }
}
