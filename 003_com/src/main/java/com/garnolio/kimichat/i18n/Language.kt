/*
 * Language codes; NONE's empty value makes initLanguage keep the stored language.
 */
package com.garnolio.kimichat.i18n

enum class Language(val value: String) {
    NONE(""),
    SIMPLIFIED_CHINESE("zh-CN"),
    TRADITIONAL_CHINESE("zh-TW"),
    CHINESE("zh"),
    ENGLISH("en"),
}
