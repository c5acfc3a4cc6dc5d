/*
 * Serializes a snippet list to JSON, logs it, and writes it to the user key-value store under the
 * snippet list cache key, returning putString's Boolean result.
 */
package com.garnolio.kimichat.setting.snippet

import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.setting.snippet.model.SnippetList

suspend fun snippetManagerUpdate(list: SnippetList): Boolean {
  val json = KimiJson.encode(list)
  Log.d("SnippetManager") { "update snippetList cache: $json" }
  return KimiKV.user.putString("snippet_list_cache", json)
}
