/*
 * Values compared with the startup config's loc in I18NSwitch.isIPDomestic.
 */
package com.garnolio.kimichat.i18n

enum class Location(val value: String) {
    DOMESTIC("domestic"),
    OVERSEA("oversea"),
}
