/*
 * Lists three settings group kinds: empty, profile and profile name.
 */
package com.garnolio.kimichat.setting

enum class SettingsGroupType {
    GROUP_TYPE_EMPTY,
    GROUP_TYPE_PROFILE,
    GROUP_TYPE_PROFILE_NAME,
}
