/*
 * Rebuilds the in-memory global hot key set from the stored setting: it empties the set, reads a
 * JSON array of key names that falls back to Alt plus Space, decodes it and adds each name.
 */
package com.garnolio.kimichat.ui

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.nativeKeyCode

import com.garnolio.kimichat.KimiDataCenter
import com.garnolio.kimichat.common.kimiGetKeyText
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

fun restoreGlobalHotKey() {
    // Clearing first means keys from an earlier restore never linger, even when decoding yields
    // nothing.
    KimiDataCenter.globalHotKeySet.clear()

    // set global hot key
    // default hot key is alt + space
    var defaultHotKey = "[\"" + kimiGetKeyText(Key.AltLeft.nativeKeyCode) +
        "\",\"" + kimiGetKeyText(Key.Spacebar.nativeKeyCode) + "\"]"

    var globalHotKey =
        KimiKV.default.getString("global_hot_key_1", defaultHotKey)
    var globalHotKeyList = try {
        if (globalHotKey.isNullOrEmpty()) {
            null
        } else {
            // A stored JSON null decodes to null through the nullable serializer, so it ends as an
            // empty list, as an empty string or a decode failure does.
            KimiJson.json.decodeFromString(ListSerializer(String.serializer()).nullable, globalHotKey)
        }
    } catch (e: Throwable) {
        Log.e("KimiJson") { "decode failed, str: $globalHotKey - ${e.message}" }
        null
    } ?: emptyList()
    KimiDataCenter.globalHotKeySet.addAll(globalHotKeyList)
}
