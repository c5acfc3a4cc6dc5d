/*
 * Describes one row of a settings list as plain data: visibility, enabled state, icon, title,
 * description, tip, control type, and callbacks for clicks, switch toggles and text input.
 */
package com.garnolio.kimichat.setting

import androidx.compose.runtime.MutableState

import com.garnolio.kimichat.common.state.KimiMutableState

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

data class Item(
    val visible: Boolean = true,
    val enabled: Boolean = true,
    val icon: DrawableResource? = null,
    val title: StringResource,
    val tip: String = "",
    val desc: StringResource? = null,
    val descMaxLine: Int = 1,
    val type: ItemType = ItemType.Arrow,
    val switchValue: MutableState<Boolean> = KimiMutableState(false),
    val input: String = "",
    val inputChanged: (String) -> Unit = {},
    val onSwitch: (Boolean) -> Unit = {},
    val onClick: () -> Unit = {},
)
