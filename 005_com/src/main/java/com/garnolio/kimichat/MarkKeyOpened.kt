/*
 * Sets the key_opened flag to true in the entry's saved state.
 */
package com.garnolio.kimichat

import androidx.navigation.NavBackStackEntry

fun markKeyOpened(entry: NavBackStackEntry) {
    entry.savedStateHandle["key_opened"] = true
}
