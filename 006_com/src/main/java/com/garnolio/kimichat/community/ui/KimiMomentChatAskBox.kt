/*
 * Draws a full-width box, 64 dp tall, with KimiMomentChatAskButton centred in it.
 */
package com.garnolio.kimichat.community.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object KimiMomentChatAskBox {
    /**
     * As a BoxScope extension operator, it can be called as KimiMomentChatAskBox() only from
     * inside a Box content lambda.
     */
    @Composable
    operator fun BoxScope.invoke() {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp),
            contentAlignment = Alignment.Companion.Center
        ) {
            KimiMomentChatAskButton()
        }
    }
}
