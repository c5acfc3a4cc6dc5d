/*
 * Supplies the "Disabled buttons" section title as a lazy list item, with 16dp top padding
 * separating it from the item above.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal val widgetCatlogDisabledButtonsHeader: @Composable LazyItemScope.() -> Unit = {
    Text("Disabled buttons", modifier = Modifier.padding(top = 16.dp))
}
