/*
 * Defines one constant string key, held in a single object for shared use.
 */
package com.garnolio.kimichat

object SettingNavArgs {
    const val SETTING_SUB_PAGE = "setting_sub_page"
}
