/*
 * A closed set of setting row kinds (switch, input, arrow and NO), marked stable for Compose.
 */
package com.garnolio.kimichat.setting

import androidx.compose.runtime.Stable

@Stable
sealed interface ItemType {
    data object Switch : ItemType
    data object Input : ItemType
    data object Arrow : ItemType
    data object NO : ItemType
}
