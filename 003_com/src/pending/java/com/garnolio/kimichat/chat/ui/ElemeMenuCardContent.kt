/*
 * Draws a menu card for one chat section, laid out wider than its parent and sized by that
 * parent's BoxWithConstraints scope. While a message is still streaming or being canceled, the
 * card starts as an empty placeholder and its size changes are animated. A one-time effect then
 * copies the section's card into the state once it has a shop. While the state holds an empty
 * card, only a zero-height spacer is drawn. Otherwise a spaceHeight gap comes first, then the
 * menu.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.chat.ui.section.ElemeMenuSection
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.state.KimiMutableState

/**
 * 餐饮菜单卡片
 *
 */
internal class ElemeMenuCardContent(
    private val boxScope: BoxWithConstraintsScope,
    private val messageItem: MessageItem,
    private val spaceHeight: Dp,
    private val model: ChatModel,
    private val section: Segment.Zone.Section,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        //宽度比父布局多出32.dp，流式输出时对尺寸变化做动画
        val maxWidth = boxScope.maxWidth
        // requiredWidth ignores the parent's maximum, so the column is centered over the parent
        // and spills 16.dp past each side; a 328.dp parent gives a 360.dp column.
        Column(
            modifier = Modifier
                .requiredWidth(maxWidth + 32.dp)
                .then(
                    if (messageItem.isStreamingOrCancelingMessage()) {
                        // Size changes run over 1000 ms; finished messages get the plain Modifier,
                        // so their size changes are not animated.
                        Modifier.animateContentSize(animationSpec = tween(1000))
                    } else {
                        Modifier
                    }
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // remember has no keys, so this starting value is picked only once, when the column
            // first enters composition; a later change to the message's streaming flag does not
            // reset it.
            val elemeMenuCardState = remember {
                KimiMutableState(
                    if (messageItem.isStreamingOrCancelingMessage()) {
                        // A default card stands in while streaming, so the empty branch below
                        // applies until the effect copies in a card with a shop.
                        Segment.Zone.Section.ElemeMenuCard()
                    } else {
                        section.elemeMenuCard
                    }
                )
            }

            // Keyed on Unit, this runs once per entry into composition. A section card without
            // hasShop is never copied, so a streaming message keeps its placeholder.
            LaunchedEffect(key1 = Unit) {
                section.elemeMenuCard.apply {
                    if (hasShop) {
                        setElemeMenuCard(elemeMenuCardState, this)
                    }
                }
            }

            if (elemeMenuCardState.value.isEmpty()) {
                Spacer(modifier = Modifier.height(0.dp))
            } else {
                Spacer(modifier = Modifier.height(spaceHeight))
                // The menu is drawn from section.elemeMenuCard; the state value only decides
                // whether this branch runs.
                ElemeMenuSection(model, messageItem, section.elemeMenuCard)
            }

        }
    }

    /**
     * Swaps the whole card object into the state in one assignment.
     */
    private fun setElemeMenuCard(
        elemeMenuCardState: KimiMutableState<Segment.Zone.Section.ElemeMenuCard>,
        elemeMenuCard: Segment.Zone.Section.ElemeMenuCard
    ) {
        elemeMenuCardState.value = elemeMenuCard
    }
}
