/*
 * Holds the observable state of one web page screen: load, close-page and share-panel flags, the
 * share payload, and values derived once from the url at construction.
 */
package com.garnolio.kimichat.webview

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.common.utils.safeParseUrl
import kotlinx.serialization.json.JsonElement

class KimiWebPageModel(
    val url: String,
    key: String? = null,
    val showTitle: Boolean = true,
) : BaseModel() {
    var loaded by KimiMutableState(false)
    var disableClosePage by KimiMutableState(false)
    /**
     * Without a given key, the instance hash code is prefixed, so two models for the same url get
     * different keys.
     */
    val key: String = key ?: "${hashCode()}-${url}"
    /**
     * Only a hidenavbar value of "true" in any case enables this; an unparseable url or missing
     * parameter gives false.
     */
    val isFullScreenMode =
        safeParseUrl(url)?.parameters?.get("hidenavbar")?.toBoolean() ?: false

    var showSharePanel by KimiMutableState(false)
    var shareData:
            JsonElement by KimiMutableState(
                KimiJson.parseToJsonElement("{}")
            )
}
