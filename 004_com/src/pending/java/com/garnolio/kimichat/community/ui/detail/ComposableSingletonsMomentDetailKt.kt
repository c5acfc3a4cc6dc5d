/*
 * Supplies a lazy list item lambda holding a 12 dp tall Spacer, which reserves vertical space and
 * draws nothing.
 */
package com.garnolio.kimichat.community.ui.detail

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object `ComposableSingletons$MomentDetailKt` {
    internal var `lambda$_331095181`: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(12.dp))
    }
}
