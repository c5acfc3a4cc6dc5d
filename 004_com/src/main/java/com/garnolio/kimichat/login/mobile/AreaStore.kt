/*
 * Loads the country dialing-code list once, on first access, from a bundled JSON asset, gives each
 * entry a sort key and orders the list around the device's country.
 */
package com.garnolio.kimichat.login.mobile

import androidx.compose.runtime.setValue
import androidx.compose.runtime.getValue
import com.garnolio.kimichat.getAssetsString
import com.garnolio.kimichat.getOSCountry
import com.garnolio.kimichat.getPinyin
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.login.mobile.model.CountryData
import com.garnolio.kimichat.setting.i18n.I18NSwitch

object AreaStore {

    val list by lazy {
        // A null decode falls back to an empty list rather than failing.
        val data = KimiJson.decode<Array<CountryData>?>(getAssetsString("area_phone_code.json"))?.toMutableList()
            ?: mutableListOf()
        if (!I18NSwitch.isChinese()) {
            data.forEach { it.index = it.en }
        } else if (isDesktop()) {
            data.forEach { it.index = it.en }
        } else {
            data.forEach { it.index = it.zh.toPinYin() }
        }

        //中国地区保持前4个区号在最前，其余按索引排序
        val localArea = getOSCountry().uppercase()
        Log.i("currentCountry") { localArea }
        // For CN, the first four asset entries stay fixed and only the rest are sorted; with four
        // or fewer entries, the else branch runs instead.
        if (data.size > 4 && localArea == "CN") {
            data.subList(0, 4) + data.subList(4, data.size).sortedBy { it.index }
        } else {
            data.sortBy { it.index }
            //选择本地区号
            data.find { it.locale.uppercase() == localArea }?.let { country ->
                data.remove(country)
                data.add(0, country)
            }
            data
        }
    }

    private fun String.toPinYin(separator: String = ""): String = getPinyin(this, separator)

}
