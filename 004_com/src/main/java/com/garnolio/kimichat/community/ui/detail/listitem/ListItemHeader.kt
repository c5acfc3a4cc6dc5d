package com.garnolio.kimichat.community.ui.detail.listitem

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Header spacer at the top of the content list.
 */
internal val listItemHeaderSlot: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(0.5.dp))
}
