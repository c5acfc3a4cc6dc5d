/*
 * Two region choices, each paired with the lowercase string in `value`.
 */
package com.garnolio.kimichat.setting.i18n

enum class Location(val value: String) {
    DOMESTIC("domestic"),
    OVERSEA("oversea"),
}
