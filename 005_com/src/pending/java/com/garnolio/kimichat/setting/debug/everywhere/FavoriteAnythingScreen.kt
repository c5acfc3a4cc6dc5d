/*
 * Composable function whose body emits no UI content.
 */
package com.garnolio.kimichat.setting.debug.everywhere

import androidx.compose.runtime.Composable

@Composable
fun FavoriteAnythingScreen() {
}
