/*
 * Two snippet entry sources, each paired with a lowercase string value.
 */
package com.garnolio.kimichat.setting.snippet

enum class SnippetEnterFrom(val value: String) {
    Setting("setting"),
    TaskBar("taskbar")
}
