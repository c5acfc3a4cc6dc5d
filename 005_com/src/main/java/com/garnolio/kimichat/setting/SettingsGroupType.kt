/*
 * Names five kinds of settings group, from empty through profile to login.
 */
package com.garnolio.kimichat.setting

enum class SettingsGroupType {
    GROUP_TYPE_EMPTY,
    GROUP_TYPE_PROFILE,
    GROUP_TYPE_PROFILE_NAME,
    GROUP_TYPE_LOGOUT,
    GROUP_TYPE_LOGIN
}
