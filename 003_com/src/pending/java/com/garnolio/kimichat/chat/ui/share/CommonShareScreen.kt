/*
 * Shows a bottom share sheet over a dimmed backdrop and reports channel taps and dismiss requests
 * back to the caller. CommonShareScreen stacks two AnimatedVisibility layers driven by the same
 * visible flag: a fading scrim and a sliding SharePanel. SharePanel looks up each requested
 * channel in the map from allShareResources to get its icon and title. Nothing here changes
 * visible itself, so the caller must react to onRequestDismiss by setting visible to false for the
 * sheet to close.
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
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.share.lib.ShareChannelType
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.close
import kimi.shared.generated.resources.copy_link
import kimi.shared.generated.resources.download
import kimi.shared.generated.resources.link
import kimi.shared.generated.resources.more
import kimi.shared.generated.resources.other_channels
import kimi.shared.generated.resources.save_to_album
import kimi.shared.generated.resources.share_to
import kimi.shared.generated.resources.wechat_friends
import kimi.shared.generated.resources.wechat_moments
import kimi.shared.generated.resources.xhs

/**
 * Both layers read the same visible value, so flipping it animates the scrim fade and the panel
 * slide together. Channel order on screen follows the order of channels.
 */
@Composable
fun CommonShareScreen(
    visible: Boolean = true,
    channels: List<ShareChannelType>,
    dismissOnOutsideClick: Boolean = true,
    onChannelClick: (ShareChannelType) -> Unit = {},
    onRequestDismiss: () -> Unit = {}
) {
    Box(modifier = Modifier.fillMaxSize()) {
        AnimatedVisibility(
            visible = visible,
            enter = fadeIn(),
            exit = fadeOut(),
            label = "share"
        ) {
            // The scrim is translucent black and tapped without a ripple. dismissOnOutsideClick is
            // read at tap time, so when it is false, taps here do nothing.
            Box(
                modifier = Modifier.fillMaxSize().background(Color(0xA4000000))
                    .noRippleClickable {
                        if (dismissOnOutsideClick) {
                            onRequestDismiss()
                        }
                    }
            )
        }

        AnimatedVisibility(
            visible = visible,
            enter = slideInVertically {
                it
            },
            exit = slideOutVertically {
                // The exit slide goes only half the height, for example 400 px for an 800 px
                // layer, before the content is removed. Unlike the scrim, the panel has no fade.
                it / 2
            },
            label = "share"
        ) {
            // The back handler sits inside the animated content, so it is in the composition only
            // while the panel is shown or animating out. Its lambda asks the caller to dismiss.
            BackHandler {
                onRequestDismiss()
            }
            SharePanel(
                channels = channels,
                onChannelClick = onChannelClick,
                onRequestDismiss = onRequestDismiss
            )
        }
    }
}
@Composable
private fun SharePanel(
    modifier: Modifier = Modifier,
    channels: List<ShareChannelType>,
    onChannelClick: (ShareChannelType) -> Unit = {},
    onRequestDismiss: () -> Unit = {}
) {
    // The lookup table comes from a remembered map, so recomposing the panel does not rebuild it.
    val map = allShareResources()
    // The panel is anchored to the bottom centre. Together with the widthIn cap, this centres a
    // narrower sheet on wide screens.
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        // Modifier order matters here. Clipping before background rounds only the top corners of
        // the fill. The padding and navigation bar inset come before height, so shareHeightV2
        // sizes only the content area. The sheet's full height is therefore 16dp plus the nav-bar
        // inset plus shareHeightV2, and the background extends under the system navigation bar.
        Column(
            modifier = Modifier.widthIn(max = WidgetWidthSize.BIG)
                .fillMaxWidth()
                .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                .background(color = KimiComposeTheme.colors.bgSecondary)
                .padding(top = 16.dp)
                .navigationBarsPadding()
                .height(shareHeightV2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // This empty 24dp box mirrors the 24dp close icon on the right. That way the
                // weighted, centre-aligned title is centred across the whole row, not shifted
                // left.
                Spacer(modifier = Modifier.size(24.dp))
                KimiText(
                    text = stringResource(Res.string.share_to),
                    modifier = Modifier.weight(1f),
                    color = KimiComposeTheme.colors.textPrimary,
                    textAlign = TextAlign.Center,
                    style = KdcTextStyles.uiT2Emphasized
                )
                Icon(
                    modifier = Modifier.size(24.dp).kimiClick {
                        onRequestDismiss()
                    },
                    painter = painterResource(Res.drawable.close),
                    contentDescription = "close",
                    tint = KimiComposeTheme.colors.labelsPrimary
                )
            }
            LazyRow(
                modifier = Modifier.padding(top = 24.dp).fillMaxWidth(1f).align(
                    Alignment.Start
                ),
                contentPadding = PaddingValues(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.Start)
            ) {
                // Items are addressed by index, so a channel listed twice is shown twice. Each
                // copy reports the same type when tapped.
                items(channels.size) {
                    val type = channels[it]
                    // A channel with no entry in the resource map emits no content for its slot
                    // instead of failing.
                    val resource = map[type] ?: return@items
                    Column(
                        modifier = Modifier.kimiClick {
                            onChannelClick(type)
                        },
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Entries marked smallIcon are drawn as a 24dp tinted glyph inside a 48dp
                        // circle. Other entries are drawn as an untinted 48dp image. Both variants
                        // take the same 48dp footprint, so labels line up.
                        if (resource.smallIcon) {
                            Box(
                                modifier = Modifier.size(48.dp).clip(
                                    CircleShape
                                ).background(KimiComposeTheme.colors.bgTertiary),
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
                                painter = painterResource(resource.icon),
                                contentDescription = null,
                                modifier = Modifier.size(48.dp)
                            )
                        }
                        KimiText(
                            text = stringResource(resource.title),
                            color = KimiComposeTheme.colors.labelsPrimary,
                            style = KdcTextStyles.uiC1
                        )
                    }

                }
            }
        }
    }
}

/**
 * Builds the table that maps each channel type to its icon and label. The first three entries take
 * their icons from the theme, and the other three use bundled drawables with the smallIcon style.
 */
@Composable
private fun allShareResources(): Map<ShareChannelType, ShareResource> {
    val ch1 = KimiComposeTheme.icons.shareWeChatSession
    val ch2 = KimiComposeTheme.icons.shareWechatTimeline
    val ch3 = KimiComposeTheme.icons.shareXiaoHongShu
    // The map is cached with remember keyed on the first theme icon, so it is rebuilt when that
    // icon reference changes. Otherwise the same map instance is returned across recompositions.
    return remember(ch1) {
        mapOf(
            ShareChannelType.WeChatSession to ShareResource(
                icon = ch1,
                title = Res.string.wechat_friends
            ),
            ShareChannelType.WeChatTimeline to ShareResource(
                icon = ch2,
                title = Res.string.wechat_moments
            ),
            ShareChannelType.Xhs to ShareResource(
                icon = ch3,
                title = Res.string.xhs
            ),
            ShareChannelType.CopyContent to ShareResource(
                icon = Res.drawable.link,
                title = Res.string.copy_link,
                smallIcon = true,
            ),
            ShareChannelType.SaveToAlbum to ShareResource(
                icon = Res.drawable.download,
                title = Res.string.save_to_album,
                smallIcon = true,
            ),
            ShareChannelType.SystemShare to ShareResource(
                icon = Res.drawable.more,
                title = Res.string.other_channels,
                smallIcon = true,
            )
        )
    }
}
