/*
 * Encodes a snippet list to JSON text and writes it to the user key-value store under the key the
 * loader reads, returning the store's result.
 */
package com.garnolio.kimichat.setting.snippet

import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.json.KimiJsonElement
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.setting.snippet.model.SnippetList

import kotlinx.serialization.json.encodeToJsonElement

internal suspend fun saveSnippetListCache(list: SnippetList): Boolean {
    // If encoding throws, an empty string is stored, and the loader turns that back into null.
    val jsonCache = try {
        when (list) {
            is KimiJsonElement -> list.encodeString()
            else -> KimiJson.json.encodeToJsonElement(list).toString()
        }
    } catch (throwable: Throwable) {
        Log.e("KimiJson") { "encode failed: $throwable" }
        ""
    }
    Log.d("SnippetManager") { "update snippetList cache: $jsonCache" }
    return KimiKV.user.putString("snippet_list_cache", jsonCache)
}
