/*
 * Draws a full-screen layer with a sheet pinned to its bottom, holding two buttons of equal width.
 * Each button reports the user's choice through the chat event handler taken from the composition.
 * Cancel sends a close-panel event. Publish first logs a tracking click for the current session,
 * then asks for a community share. The composable keeps no state of its own.
 */
package com.garnolio.kimichat.chat.ui.share

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.ui.ChatShareType
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.community.track.CommunityTracker
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.tool.getChatModelForPreview
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.clickMask
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.components.KimiText

// Bottom panel with a cancel button and a button that publishes the chat to the community.
@Composable
private fun ShareToCommunity(model: ChatModel = getChatModelForPreview(), dialogMode: Boolean = false) {
    // The handler comes from a composition local, so this panel needs a tree that provides
    // LocalOnChatEvent; both buttons below send their events through it.
    val onChatEvent = LocalOnChatEvent.current
    // Bottom inset of the navigation bar, read with the current density and passed through toDp
    // below so the sheet's content clears the system bar.
    val bottom = WindowInsets.navigationBars.getBottom(LocalDensity.current)
    // Fills the screen only to place the sheet at the bottom center; the sheet itself wraps its
    // content.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomCenter
    ) {
        // Clipping comes before the background, so only the fill's top corners are rounded. The
        // three paddings stack inside the background: the bottom gap is the inset plus 12 dp plus
        // another 12 dp, while the top gets just 12 dp.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                .background(KimiComposeTheme.colors.bgPrimary)
                .animateContentSize()
                .padding(bottom = bottom.toDp())
                .padding(bottom = 12.dp)
                .padding(horizontal = 16.dp, vertical = 12.dp)
        ) {
            // Each button has weight 1f, so they split the width left after the 12 dp gap; for
            // example, a 328 dp row gives 158 dp each.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 取消
                Box(
                    modifier = Modifier
                        .heightIn(min = 44.dp)
                        .weight(1f)
                        .clip(RoundedCornerShape(12.dp))
                        .background(KimiComposeTheme.colors.fillsF1, RoundedCornerShape(12.dp))
                        .clickMask {
                            // Cancel only sends the close event; whatever handles ChatEvents does
                            // the closing.
                            onChatEvent(ChatEvents.CloseSharePanel())
                        }
                        .padding(10.dp),
                    contentAlignment = Alignment.Center
                ) {
                    KimiText(
                        text = "取消",
                        color = KimiComposeTheme.colors.labelsPrimary,
                        textAlign = TextAlign.Center,
                        style = KimiComposeTheme.typography.uiT2Emphasized,
                    )
                }
                // 分享到community
                Box(
                    modifier = Modifier
                        .heightIn(min = 44.dp)
                        .weight(1f)
                        .clip(RoundedCornerShape(12.dp))
                        .background(KimiComposeTheme.colors.colorsKMBlue, RoundedCornerShape(12.dp))
                        .clickMask {
                            // Tracking runs before the share event and reads
                            // model.currentSession.id at click time, so it logs whichever session
                            // is current then.
                            CommunityTracker.shareToPublishClick(model.currentSession.id)
                            // Publishing is requested through the same handler with the Community
                            // share type rather than carried out here.
                            onChatEvent(ChatEvents.ShareByType(ChatShareType.Community))
                        }
                        .padding(10.dp),
                    contentAlignment = Alignment.Center
                ) {
                    KimiText(
                        text = "去发布",
                        color = KimiComposeTheme.colors.alwaysWhite,
                        textAlign = TextAlign.Center,
                        style = KimiComposeTheme.typography.uiT2Emphasized,
                    )
                }
            }
        }
    }
}
