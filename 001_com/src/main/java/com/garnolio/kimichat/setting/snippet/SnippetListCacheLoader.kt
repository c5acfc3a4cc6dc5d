/*
 * Reads the cached snippet list as JSON from the user key-value store and decodes it, giving null
 * when the text is empty or decoding throws.
 */
package com.garnolio.kimichat.setting.snippet

import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.setting.snippet.model.SnippetList

import kotlinx.serialization.decodeFromString

internal suspend fun loadSnippetListCache(): SnippetList? {
    // A missing key yields "{}", which goes on to decoding rather than the empty-string null case.
    val jsonCache = KimiKV.user.getString("snippet_list_cache", "{}")
    Log.d("SnippetManager") { "load snippetList cache: $jsonCache" }
    return try {
        when {
            jsonCache.isEmpty() -> null
            else -> KimiJson.json.decodeFromString<SnippetList?>(jsonCache)
        }
    } catch (throwable: Throwable) {
        Log.e("KimiJson") { "decode failed: $jsonCache, $throwable" }
        null
    }
}
