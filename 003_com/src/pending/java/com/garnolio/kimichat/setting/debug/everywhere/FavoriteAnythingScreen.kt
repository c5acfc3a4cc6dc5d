/*
 * Declares a composable screen whose body is empty, so it draws nothing.
 */
package com.garnolio.kimichat.setting.debug.everywhere

import androidx.compose.runtime.Composable

@Composable
fun FavoriteAnythingScreen() {
}
