/*
 * Shows a bottom share sheet over the current screen, made of a dimmed backdrop that fades and a
 * panel of channel buttons that slides. CommonShareScreen drives both layers from one visible
 * flag. It sends backdrop taps, back presses and the close icon to onRequestDismiss, so the caller
 * owns visibility and must set visible to false itself. SharePanel lays out a header and a
 * horizontal row of channels, looking up each channel in the map from allShareResources. Channel
 * taps go straight to onChannelClick and do not close the sheet.
 */
package com.garnolio.kimichat.chat.ui.share

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.share.lib.ShareChannelType
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.close
import kimi.shared.generated.resources.community
import kimi.shared.generated.resources.copy_link
import kimi.shared.generated.resources.download
import kimi.shared.generated.resources.link
import kimi.shared.generated.resources.more
import kimi.shared.generated.resources.redbook_cl
import kimi.shared.generated.resources.save_to_album
import kimi.shared.generated.resources.share_to
import kimi.shared.generated.resources.tabdiscover
import kimi.shared.generated.resources.wechat_cl
import kimi.shared.generated.resources.wechat_friends
import kimi.shared.generated.resources.wechat_moments
import kimi.shared.generated.resources.wechatfriend_cl
import kimi.shared.generated.resources.xhs
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Share overlay: a dimmed backdrop plus a panel of share channels sliding in from the bottom.
 */
@Composable
fun CommonShareScreen(
    visible: Boolean = true,
    title: String = stringResource(Res.string.share_to),
    channels: List<ShareChannelType>,
    dismissOnOutsideClick: Boolean = true,
    onChannelClick: (ShareChannelType) -> Unit = {},
    onRequestDismiss: () -> Unit = {},
) {
    // Both layers share this full-size box, and the panel is declared second, so it is drawn above
    // the backdrop.
    Box(modifier = Modifier.fillMaxSize()) {
        // The backdrop only fades while the panel below slides. The two animate separately, but
        // both follow the same visible flag.
        AnimatedVisibility(
            visible = visible,
            enter = fadeIn(),
            exit = fadeOut(),
            label = "share",
        ) {
            // The ARGB literal is black with a partial alpha, so the screen behind stays visible
            // but dimmed.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0xA4000000))
                    .noRippleClickable {
                        // Taps on the dimmed area request dismissal only when
                        // dismissOnOutsideClick is true. Otherwise the tap has no effect here.
                        if (dismissOnOutsideClick) {
                            onRequestDismiss()
                        }
                    },
            )
        }

        // Slide offsets come from the panel's full height in pixels. Entering starts one full
        // height below the resting place. Exiting moves the panel down by half its height, for
        // example 200 px for a 400 px panel, as it leaves.
        AnimatedVisibility(
            visible = visible,
            enter = slideInVertically { it },
            exit = slideOutVertically { it / 2 },
            label = "share",
        ) {
            // The back handler sits inside the animated content, so it is registered only while
            // the panel is composed. A back press asks the caller to dismiss rather than hiding
            // anything directly.
            BackHandler {
                onRequestDismiss()
            }
            // The close icon reuses onRequestDismiss, so the backdrop, back press and close icon
            // all exit through the same callback.
            SharePanel(
                title = title,
                channels = channels,
                onChannelClick = onChannelClick,
                onCloseClick = onRequestDismiss
            )
        }
    }
}


/**
 * Anchors a panel to the bottom centre of the screen, with its width capped for large screens. It
 * shows a centred title and close icon above a horizontally scrolling row of channel buttons.
 */
@Composable
private fun SharePanel(
    modifier: Modifier = Modifier,
    title: String,
    channels: List<ShareChannelType>,
    onChannelClick: (ShareChannelType) -> Unit = {},
    onCloseClick: () -> Unit = {},
) {
    // The lookup map is remembered, so recomposition reuses it instead of rebuilding all seven
    // entries.
    val shareResources = allShareResources()
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // Modifier order matters here. Clip comes before background so the fill gets the rounded
        // top corners. Padding and navigationBarsPadding come after background so that space is
        // painted too. Height is applied last, so it sizes only the content area, and the panel's
        // total height is shareHeightV2 plus 16 dp plus the navigation bar inset.
        Column(
            modifier = Modifier
                .widthIn(max = WidgetWidthSize.BIG)
                .fillMaxWidth()
                .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                .background(KimiComposeTheme.colors.bgSecondary)
                .padding(top = 16.dp)
                .navigationBarsPadding()
                .height(shareHeightV2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // This 24 dp spacer mirrors the 24 dp close icon on the other side. That keeps the
                // weighted title centred on the panel instead of shifted left.
                Spacer(modifier = Modifier.size(24.dp))
                KimiText(
                    title,
                    modifier = Modifier.weight(1f),
                    color = KimiComposeTheme.colors.textPrimary,
                    textAlign = TextAlign.Center,
                    style = KimiComposeTheme.typography.uiT2Emphasized
                )

                Icon(
                    painterResource(Res.drawable.close),
                    modifier = Modifier
                        .size(24.dp)
                        .kimiClick { onCloseClick() },
                    contentDescription = "close",
                    tint = KimiComposeTheme.colors.labelsPrimary
                )
            }

            LazyRow(
                modifier = Modifier
                    .padding(top = 24.dp)
                    .fillMaxWidth()
                    .align(Alignment.Start),
                contentPadding = PaddingValues(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.Start),
            ) {
                // Items are indexed by position in channels, so the caller's order is kept and
                // duplicate entries appear twice.
                items(channels.size) { index ->
                    val channel = channels[index]
                    // A channel with no entry in the map produces an empty item instead of
                    // failing, so that type is skipped.
                    val resource = shareResources[channel] ?: return@items

                    // The whole icon-and-label column is the tap target, and it reports the
                    // channel from this item's index.
                    Column(
                        modifier = Modifier
                            .kimiClick { onChannelClick(channel) },
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {

                        // When smallIcon is set, the icon is a single glyph drawn at 24 dp,
                        // tinted, on a 48 dp circle with the tertiary background. Other channels
                        // show their own image at 48 dp without tint, so both styles take the same
                        // space.
                        if (resource.smallIcon) {
                            Box(
                                modifier = Modifier
                                    .size(48.dp)
                                    .clip(CircleShape)
                                    .background(KimiComposeTheme.colors.bgTertiary),
                                contentAlignment = Alignment.Center
                            ) {
                                Icon(
                                    painter = painterResource(resource.icon),
                                    contentDescription = "close",
                                    modifier = Modifier.size(24.dp),
                                    tint = KimiComposeTheme.colors.labelsPrimary
                                )
                            }
                        } else {
                            Image(
                                painterResource(resource.icon),
                                modifier = Modifier.size(48.dp),
                                contentDescription = null,
                            )
                        }

                        // The label is resolved from the resource map at composition time, so it
                        // follows the current locale's strings.
                        KimiText(
                            stringResource(resource.title),
                            color = KimiComposeTheme.colors.labelsPrimary,
                            style = KimiComposeTheme.typography.uiC1,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Maps each share channel to its icon and label. CopyContent, Community, SaveToAlbum and
 * SystemShare pass true as the third ShareResource argument, so they render in the circled
 * small-icon style. The three brand logos pass no flag.
 */
@Composable
private fun allShareResources(): Map<ShareChannelType, ShareResource> {
    // The key is a fixed resource accessor, so in practice the map is built once. It is kept for
    // as long as this call site stays in composition.
    return remember(Res.drawable.wechatfriend_cl) {
        mapOf(
            ShareChannelType.WeChatSession to ShareResource(
                Res.drawable.wechatfriend_cl,
                Res.string.wechat_friends
            ),
            ShareChannelType.WeChatTimeline to ShareResource(
                Res.drawable.wechat_cl,
                Res.string.wechat_moments
            ),
            ShareChannelType.Xhs to ShareResource(Res.drawable.redbook_cl, Res.string.xhs),
            ShareChannelType.CopyContent to ShareResource(
                Res.drawable.link,
                Res.string.copy_link,
                true
            ),
            ShareChannelType.Community to ShareResource(
                Res.drawable.tabdiscover,
                Res.string.community,
                true
            ),
            ShareChannelType.SaveToAlbum to ShareResource(
                Res.drawable.download,
                Res.string.save_to_album,
                true
            ),
            ShareChannelType.SystemShare to ShareResource(
                icon = Res.drawable.more,
                title = Res.string.more,
                true
            ),
        )
    }
}
