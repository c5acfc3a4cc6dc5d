/*
 * Sets the given Compose state to true, which recomposes its readers.
 */
package com.garnolio.kimichat.chat.welcome

import androidx.compose.runtime.MutableState

internal suspend fun showWelcomeVisibility(visibility: MutableState<Boolean>) {
    visibility.value = true
}
