/*
 * Builds the dialing-code country list once, on first read, from a bundled JSON asset, giving each
 * entry a sort index and ordering it for display. An empty asset or a decode failure gives an
 * empty list instead of an error.
 */
package com.garnolio.kimichat.login.mobile

import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.getAssetsString
import com.garnolio.kimichat.getOSCountry
import com.garnolio.kimichat.getPinyin
import com.garnolio.kimichat.i18n.I18NSwitch
import com.garnolio.kimichat.model.CountryData
import java.util.Locale
import kotlinx.serialization.decodeFromString

object AreaStore {

    val list: List<CountryData> by lazy {
        val str = "area_phone_code.json".getAssetsString()
        val list =
            kotlin.runCatching {
                if (str.isNullOrEmpty()) {
                    return@runCatching null
                }
                KimiJson.json.decodeFromString<Array<CountryData>?>(str)
            }.onFailure {
                Log.e("KimiJson") { "decode failed, str: $str - ${it.message}" }
            }.getOrNull()?.toMutableList() ?: mutableListOf()
        // The index is the English name, except on non-desktop with Chinese UI, where it is the
        // pinyin of the Chinese name.
        if (!I18NSwitch.isChinese()) {
            list.forEach { it.index = it.en }
        } else if (isDesktop()) {
            list.forEach { it.index = it.en }
        } else {
            list.forEach { it.index = it.zh.toPinYin() }
        }
        val currentCountry = getOSCountry().uppercase(Locale.ROOT)
        Log.i("currentCountry"){ currentCountry }
        // In China the first four entries stay pinned; otherwise the user's own country moves to the top
        if (list.size > 4 && currentCountry == "CN") {
            // With "CN" and only four or fewer entries, this branch is skipped and the else branch
            // runs.
            list.subList(0, 4) + list.subList(4, list.size).sortedBy { it.index }
        } else {
            list.apply {
                sortBy { it.index }
                // If no entry's locale matches the OS country, the list just stays sorted.
                find { it.locale.uppercase(Locale.ROOT) == currentCountry }?.let {
                    remove(it)
                    add(0, it)
                }
            }
        }
    }

    private fun String.toPinYin(separator: String = ""): String {
        return getPinyin(this, separator)
    }
}
