package com.garnolio.kimichat.login.mobile.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * One entry of the phone area-code list (`area_phone_code.json`): the dialling code, the country
 * name in English, simplified and traditional Chinese, and the ISO country code in [locale]
 * (e.g. "CN"), which also gives the flag emoji.
 */
@Serializable
data class CountryData(
    val code: Int = 0,
    val en: String = "",
    val zh: String = "",
    val tw: String = "",
    val locale: String = "",
) {
    /**
     * Sort and section key, filled in after loading (the English name, or the pinyin of the
     * Chinese one); not part of the JSON.
     */
    @Transient
    var index: String = ""
}
