/*
 * Pairs each app language with its tag. fromTag reads a tag back by exact, case-sensitive match,
 * treating bare "en" as ENGLISH_US and anything unknown as NONE.
 */
package com.garnolio.kimichat.setting.i18n

enum class Language(val tag: String) {
    NONE(""),
    CHINESE("zh"),
    CHINESE_HANS("zh-CN"),
    CHINESE_HANT("zh-TW"),
    ENGLISH_US("en-US");

    companion object {
        fun fromTag(tag: String): Language {
            return when (tag) {
                "en" -> ENGLISH_US
                else -> entries.firstOrNull { it.tag == tag } ?: NONE
            }
        }
    }
}
