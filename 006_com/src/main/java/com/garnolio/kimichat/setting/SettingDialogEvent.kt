/*
 * Lists dialog events, each given a string that is not stored as a property.
 */
package com.garnolio.kimichat.setting

enum class SettingDialogEvent(value : String) {
    EVENT_IDLE("idle"),
    EVENT_PROFILE_AVATAR("profile_avatar")
}
