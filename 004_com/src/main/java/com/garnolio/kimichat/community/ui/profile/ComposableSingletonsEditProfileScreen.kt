/*
 * Holds a reusable text field decoration that wraps the inner field in a Box, centered vertically
 * and aligned to the start edge.
 */
package com.garnolio.kimichat.community.ui.profile

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

internal object ComposableSingletonsEditProfileScreenKt {
    internal val textFieldDecoration: @Composable ((@Composable (() -> Unit)) -> Unit) = { innerTextField: @Composable () -> Unit ->
        Box(contentAlignment = Alignment.CenterStart) {
            innerTextField()
        }
        
    }
    
}
