/*
 * Route names for the settings pages; the feedback deep-link pattern takes enterFrom, type and tag
 * as path arguments.
 */
package com.garnolio.kimichat.setting

const val PAGE_SETTING_MAIN = "kimi_setting_main"
const val PAGE_SETTING_PROFILE = "kimi_setting_profile"
const val PAGE_SETTING_AVATAR_CRO = "kimi_setting_idle"
const val PAGE_SETTING_FEEDBACK = "kimi_setting_feedback"
const val PAGE_SETTING_FEEDBACK_DEEPLINK = "kimi_setting_feedback/{enterFrom}/{type}/{tag}"
