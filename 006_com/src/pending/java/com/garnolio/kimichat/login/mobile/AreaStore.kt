/*
 * Builds the country dial-code list from a bundled JSON asset whenever list is read while its
 * backing field is empty. Each entry gets an index for sorting: the English name when the OS
 * language is "en", otherwise the pinyin of the Chinese name. The built list is returned without
 * being stored in the field.
 */
package com.garnolio.kimichat.login.mobile

import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.getAssetsString
import com.garnolio.kimichat.getOSLanguage
import com.garnolio.kimichat.getPinyin
import com.garnolio.kimichat.model.CountryData

object AreaStore {

    var list = mutableListOf<CountryData>()
        get() {
            if (field.isEmpty()) {
                val str = getAssetsString("area_phone_code.json")
                val datas = KimiJson.decodeFromString<Array<CountryData>?>(str)
                // A null decode result becomes an empty list.
                val list = datas?.toMutableList() ?: mutableListOf()
                if(getOSLanguage() == "en") {
                    list.forEach {
                        it.index = it.en
                    }
                }else list.forEach {
                    it.index = it.zh.toPinYin()
                }
                // The first four entries stay pinned; the rest are sorted by index.
                if (list.size > 4) {
                    // With 10 entries, entries 0 to 3 keep file order and the other 6 follow,
                    // sorted by index.
                    return (list.subList(0, 4) + list.subList(4, list.size)
                        .sortedBy {
                            it.index
                        }).toMutableList()
                } else {
                    return list.toMutableList()
                }
            }
            return field
        }

    fun String.toPinYin(fallback: String = "") = getPinyin(this, fallback)

}
