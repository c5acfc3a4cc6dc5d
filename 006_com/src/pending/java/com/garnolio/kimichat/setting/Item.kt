/*
 * Describes one setting row: icon and title resources, an optional tip and description, a row kind
 * that defaults to Arrow, and input, switch and click callbacks that do nothing by default.
 */
package com.garnolio.kimichat.setting

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

/**
 * Each Item built without a switchValue gets its own fresh MutableState starting at false.
 */
data class Item(
    val icon: DrawableResource,
    val title: StringResource,
    val tip: String = "",
    val desc: StringResource? = null,
    val type: ItemType = ItemType.Arrow,
    val switchValue: MutableState<Boolean> = mutableStateOf(false),
    val input: String = "",
    val inputChanged: (String) -> Unit = {},
    val onSwitch: (Boolean) -> Unit = {},
    val onClick: () -> Unit = {},
)
