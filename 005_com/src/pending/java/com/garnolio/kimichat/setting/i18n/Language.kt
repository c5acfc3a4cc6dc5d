/*
 * Language tags the app stores and emits, with NONE holding an empty value.
 */
package com.garnolio.kimichat.setting.i18n

enum class Language(val value: String) {

    NONE(""),

    SIMPLIFIED_CHINESE(value = "zh-CN"),
    TRADITIONAL_CHINESE(value = "zh-TW"),
    CHINESE(value = "zh"),
    ENGLISH("en-US")
}
