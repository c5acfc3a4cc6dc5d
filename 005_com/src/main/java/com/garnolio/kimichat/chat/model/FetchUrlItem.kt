/*
 * Serializable record of a fetched URL with icon, title and status, plus a companion that decodes
 * a JSON array string into a list of these records.
 */
package com.garnolio.kimichat.chat.model

import com.garnolio.kimichat.common.efficientListOf
import com.garnolio.kimichat.common.json.KimiJson
import kotlinx.serialization.Serializable

@Serializable
data class FetchUrlItem(
    val url: String = "",
    val icon: String = "",
    val title: String = "",
    val status: String = ""
) {
    /**
     * True only for an exact, case-sensitive "success" status, so the default empty status counts
     * as not successful.
     */
    val isSuccess: Boolean
        get() = status == "success"

    companion object {
        // Empty or undecodable input yields an empty list.
        fun decodeListEfficientFromJsonStr(str: String): List<FetchUrlItem> {
            return KimiJson.decode<List<FetchUrlItem>>(str) ?: efficientListOf()
        }
    }
}
