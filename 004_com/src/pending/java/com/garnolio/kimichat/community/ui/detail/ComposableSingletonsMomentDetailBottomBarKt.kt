/*
 * Supplies a lazy list item lambda that draws only a 0.5 dp tall empty spacer, giving a hairline
 * gap.
 */
package com.garnolio.kimichat.community.ui.detail

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object `ComposableSingletons$MomentDetailBottomBarKt` {
    /**
     * It has no width modifier, so it adds vertical space only.
     */
    internal var `lambda$_549148728`: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(0.5.dp))
    }
}
