/*
 * Groups setting items under an optional name resource and a group type, which defaults to
 * GROUP_TYPE_EMPTY.
 */
package com.garnolio.kimichat.setting

import org.jetbrains.compose.resources.StringResource

data class ItemGroup(
    val groupName: StringResource? = null,
    val groupType: SettingsGroupType = SettingsGroupType.GROUP_TYPE_EMPTY,
    val items: List<Item>,
)
