/*
 * Holds one reusable lazy-list item lambda that draws a 0.5dp line in the theme's separator
 * colour, with 8dp of padding above and below it.
 */
package com.garnolio.kimichat.community.ui.topic

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme

@Suppress("TooLargeClass", "FunctionNaming", "PropertyName")
object ComposableSingletonsTopicListScreen {
    // Thin separator item between list entries.
    @JvmField
    val dividerItem: @Composable LazyItemScope.() -> Unit = {
        HorizontalDivider(
            modifier = Modifier.padding(vertical = 8.dp),
            thickness = 0.5.dp,
            color = KimiComposeTheme.colors.separatorsS1,
        )
    }
}
