/*
 * Draws an order card for one chat section: the object keeps the message and section, and calling
 * it as a composable puts ElemeOrderSection in a full-width column that starts at the top left.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.chat.ui.section.ElemeOrderSection

/**
 * 绘制餐饮点餐卡片
 *
 */
internal class DrawSectionElemeOrder(
    private val messageItem: MessageItem,
    private val section: Segment.Zone.Section,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Passes the whole message but only the section's elemeOrderCard, so the card
            // composable never sees the rest of the section.
            ElemeOrderSection(
                messageItem,
                section.elemeOrderCard
            )
        }
    }

}
