/*
 * Bundles the data for one item, its text and icon resources, display type and input text, with
 * callbacks that report clicks, switch toggles and input changes.
 */
package com.garnolio.kimichat.setting

import androidx.compose.runtime.MutableState
import com.garnolio.kimichat.common.state.KimiMutableState
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

/**
 * Default arguments are evaluated on each call, so every Item built without switchValue gets its
 * own KimiMutableState(false).
 */
data class Item(
    val visible: Boolean = true,
    val icon: DrawableResource? = null,
    val title: StringResource,
    val tip: String = "",
    val desc: StringResource? = null,
    val type: ItemType = ItemType.Arrow,
    val switchValue: MutableState<Boolean> = KimiMutableState(false),
    val input: String = "",
    val inputChanged: (String) -> Unit = {},
    val onSwitch: (Boolean) -> Unit = {},
    val onClick: () -> Unit = {},
)
