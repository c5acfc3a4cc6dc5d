/*
 * Two-constant enum, SETTING and AUTO, tagging a config request's origin.
 */
package com.garnolio.kimichat.data.config

enum class ConfigRequestFrom {
    SETTING,
    AUTO
}
