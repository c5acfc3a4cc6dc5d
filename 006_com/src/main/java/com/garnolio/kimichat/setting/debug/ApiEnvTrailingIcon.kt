/*
 * Shows the standard exposed-dropdown arrow, driven by a shared expanded flag.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@OptIn(ExperimentalMaterial3Api::class)
private class ApiEnvTrailingIcon(
    private val expanded: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // Reading the flag here means the icon recomposes when the menu opens or closes.
        ExposedDropdownMenuDefaults.TrailingIcon(expanded.value)
    }
}
