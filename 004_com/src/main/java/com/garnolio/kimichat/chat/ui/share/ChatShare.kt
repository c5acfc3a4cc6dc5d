/*
 * Builds the chat share UI in Compose, hosting it either inline with a slide animation or inside a
 * drag-to-close dialog, depending on dialogMode. In both hosts the body is picked from
 * model.shareState: a two-button community publish bar, or the regular share screen. The regular
 * screen asks getShareData for the options, may draw a dimming mask and a preview of the generated
 * image, and puts ChatSharePanel at the bottom. User actions are not handled locally; they are
 * sent as ChatEvents through the LocalOnChatEvent callback, and the UI reacts only when the
 * model's share state changes. ShareHeightV2 holds a panel height as observable state, and the
 * preview layout and the image-fit check both reserve space through getShareHeightV2().
 */
package com.garnolio.kimichat.chat.ui.share

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.components.DragToCloseDialog
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import com.garnolio.kimichat.chat.ui.ChatShareType
import com.garnolio.kimichat.community.track.CommunityTracker
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.tool.getChatModelForPreview
import com.garnolio.kimichat.ui.clickMask
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.common.isDesktop
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import com.garnolio.kimichat.chat.ui.share.ChatShareData.Companion.BuildShareItem
import com.garnolio.kimichat.common.coroutine.KimiThreads
import com.garnolio.kimichat.common.isAndroid
import com.garnolio.kimichat.setting.i18n.I18NSwitch
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.businesscard
import kimi.shared.generated.resources.copy
import kimi.shared.generated.resources.copy_link
import kimi.shared.generated.resources.copy_text
import kimi.shared.generated.resources.document
import kimi.shared.generated.resources.download
import kimi.shared.generated.resources.export_word
import kimi.shared.generated.resources.generate_name_card
import kimi.shared.generated.resources.generate_picture
import kimi.shared.generated.resources.image
import kimi.shared.generated.resources.link
import kimi.shared.generated.resources.more
import kimi.shared.generated.resources.redbook_cl
import kimi.shared.generated.resources.save_to_album
import kimi.shared.generated.resources.wechat_cl
import kimi.shared.generated.resources.wechat_friends
import kimi.shared.generated.resources.wechat_moments
import kimi.shared.generated.resources.wechatfriend_cl
import kimi.shared.generated.resources.xhs
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.statusBars
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.layout.ContentScale
import coil3.compose.AsyncImage
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.KimiWindowSize
import com.garnolio.kimichat.common.readImageSize
import com.garnolio.kimichat.common.image.ImageSize
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.components.KimiLongImage
import androidx.compose.ui.draw.dropShadow
import androidx.compose.ui.graphics.shadow.Shadow
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import com.garnolio.kimichat.base.Event
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.ui.graphics.Color
import com.garnolio.kimichat.BackHandler
import kimi.shared.generated.resources.document1
import kimi.shared.generated.resources.my_moment
import kimi.shared.generated.resources.tabdiscover_f
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Starting value of ShareHeightV2 before anything assigns a measured height.
 */
internal val DefaultShareHeightV2 = 160.dp

internal val MinBottomSpace = 24.dp

// Height of the share panel content, shared across the share UI.
var ShareHeightV2: Dp by KimiMutableState(DefaultShareHeightV2)
    /**
     * The setter is private to this file, so other files can read the height but cannot change it.
     */
    private set

// Shows the chat share panel, either sliding in inline or inside a drag-to-close dialog.
@Composable
fun ChatScreenShare(model: ChatModel, dialogMode: Boolean = false) {
    // Read once here and passed down, so ChatScreenShareContent sends events through the same
    // callback as the dialog branch.
    val onChatEvent = LocalOnChatEvent.current
    // Inline mode keeps the content composed while the exit slide runs, because AnimatedVisibility
    // removes it only after the animation ends.
    if (!dialogMode) {
        // The panel slides in from its full height below and slides out by half its height.
        AnimatedVisibility(
            visible = model.shareState.inShareMode(),
            enter = slideInVertically(
                initialOffsetY = { height -> shareSlideInOffset(height) }
            ),
            exit = slideOutVertically(
                animationSpec = tween(
                    durationMillis = 350,
                    easing = FastOutSlowInEasing
                ),
                targetOffsetY = { height -> shareSlideOutOffset(height) }
            ),
            label = "share"
        ) {
            // The AnimatedVisibility scope is passed as anim, and dialogMode (false on this path)
            // is passed as viewShotAllChat.
            ChatScreenShareContent(model, onChatEvent, dialogMode, this)
        }
    } else {
        // The dialog is composed only while share mode is on, so leaving share mode removes it at
        // once, with no exit animation from this code.
        if (model.shareState.inShareMode()) {
            // The dismiss lambda is remembered with onChatEvent as its key, so it keeps the same
            // identity across recompositions until the callback itself changes.
            DragToCloseDialog(
                onDismissRequest = remember(onChatEvent) {
                    {
                        // Dismissing only sends CloseSharePanel; the dialog goes away once the
                        // model takes shareState out of share mode and this composable recomposes.
                        onChatEvent(
                            ChatEvents.CloseSharePanel()
                        )
                    }
                }
            ) {
                // The community share view replaces ChatShare; only one of them is composed.
                if (model.shareState.isShareToCommunity()) {
                    ShareToCommunity(model, dialogMode)
                } else {
                    ChatShare(model, dialogMode)
                }
            }
        }
    }
}

// Bottom panel with a cancel button and a button that publishes the chat to the community.
@Composable
internal fun ShareToCommunity(model: ChatModel = getChatModelForPreview(), dialogMode: Boolean = false) {
    // Same event channel as the parent, so cancel and publish go to whoever provides
    // LocalOnChatEvent.
    val onChatEvent = LocalOnChatEvent.current
    // Bottom navigation-bar inset in pixels; it is turned into dp below so the buttons stay above
    // the system navigation bar.
    val bottom = WindowInsets.navigationBars.getBottom(LocalDensity.current)
    // A full-size box with bottom-center alignment pins the bar to the bottom edge whatever the
    // size of the host.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomCenter
    ) {
        // Clip comes before background so the fill gets the rounded top corners; the padding comes
        // after the background, so the surface also covers the inset. Total bottom spacing is the
        // inset plus 12dp plus 12dp.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                .background(KimiComposeTheme.colors.bgPrimary)
                .animateContentSize()
                .padding(bottom = bottom.toDp())
                .padding(bottom = 12.dp)
                .padding(horizontal = 16.dp, vertical = 12.dp)
        ) {
            // Both buttons have weight 1f, so they split the width equally around a 12dp gap.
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
                            // Cancel closes the whole share panel, not only the community bar.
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
                            // The click is tracked with the current session id before the
                            // ShareByType(Community) event is sent, so tracking happens even if
                            // handling the event changes the session state.
                            CommunityTracker.shareToPublishClick(model.currentSession.id)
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

// Lays out the share screen: the background, the image preview and the share panel at the bottom.
@Composable
internal fun ChatShare(model: ChatModel = getChatModelForPreview(), dialogMode: Boolean = false) {
    // Desktop uses a fixed 30 instead of the navigation-bar inset. The value stays in the same
    // pixel unit as the inset: it is converted with toDp for the preview and passed raw as an Int
    // to the panel.
    val bottom = if (isDesktop()) 30 else WindowInsets.navigationBars.getBottom(LocalDensity.current)
    // Options are rebuilt on every composition, so a change of locale or share mode shows a
    // different list on the next recomposition.
    val shareData: ChatShareData = getShareData(model)
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        // The preview counts as present only in image mode and once a non-empty local path exists.
        // Until the image file path is set, only the panel is shown.
        val inpic = model.shareState.inImageMode() && !model.shareState.getImageLocalPath().isNullOrEmpty()
        // Dialog mode skips the mask, and the preview is drawn without it.
        if(inpic&&!dialogMode) {
            ChatShareBg()
        }
        if(inpic){
            // The preview is aligned to the top and gets the bottom inset in dp, so it can reserve
            // room for the panel and the system bar below it.
            ChatShareImagePreview(Modifier.align(Alignment.TopStart), model, bottom.toDp())
        }
        // The panel is the last child, so it draws above the mask and the preview. It gets the raw
        // Int inset, not the dp value.
        ChatSharePanel(Modifier, model, shareData, inpic, bottom)
    }
}

// Share options depend on the platform, the locale and the current share mode.
// Export to Word is only enabled when no message is a deep research or OKC agent message.
@Composable
internal fun getShareData(model: ChatModel): ChatShareData {
    // The remembered derivedStateOf caches the flag and recomputes it only when the message list
    // it reads changes. Callers recompose only when the result flips, not on every message update.
    val enablePartialShareState = remember {
        derivedStateOf {
            model.chatMessages.list.none {
                it.isDeepResearch() || it.isOkcAgent()
            }
        }
    }
    val enablePartialShare by enablePartialShareState

    // Every non-Android platform gets just two options, copy link and Word export, whatever the
    // locale or share mode.
    if (!isAndroid()) {
        return ChatShareData(
            shareItems = listOf(
                BuildShareItem(
                    icon = Res.drawable.link,
                    title = Res.string.copy_link,
                    chatShareType = ChatShareType.CopyLink,
                ),
                BuildShareItem(
                    icon = Res.drawable.document,
                    title = Res.string.export_word,
                    enable = enablePartialShare,
                    chatShareType = ChatShareType.ExportWord,
                ),
            )
        )
    }

    // On Android the list is chosen by locale first and then by mode. Image mode is tested before
    // Kimi-plus mode, so if both are true the image list wins.
    return if (I18NSwitch.isChinese()) {
        // In image mode the options act on the generated picture: send it to the three social
        // targets or save it to the album.
        if (model.shareState.inImageMode()) {
            ChatShareData(
                shareItems = listOf(
                    BuildShareItem(
                        icon = Res.drawable.wechatfriend_cl,
                        title = Res.string.wechat_friends,
                        chatShareType = ChatShareType.WeChatSession,
                    ),
                    BuildShareItem(
                        icon = Res.drawable.wechat_cl,
                        title = Res.string.wechat_moments,
                        chatShareType = ChatShareType.WeChatTimeline,
                    ),
                    BuildShareItem(
                        icon = Res.drawable.redbook_cl,
                        title = Res.string.xhs,
                        chatShareType = ChatShareType.Xhs,
                    ),
                    BuildShareItem(
                        icon = Res.drawable.download,
                        title = Res.string.save_to_album,
                        chatShareType = ChatShareType.SaveToAlbum,
                    ),
                )
            )
        } else if (model.shareState.inKimiPlusShareMode()) {
            // The Kimi-plus list has no Word export or copy text. It adds copy link and name-card
            // generation after the three social targets.
            ChatShareData(
                shareItems = listOf(
                    BuildShareItem(
                        icon = Res.drawable.wechatfriend_cl,
                        title = Res.string.wechat_friends,
                        chatShareType = ChatShareType.WeChatSession,
                    ),
                    BuildShareItem(
                        icon = Res.drawable.wechat_cl,
                        title = Res.string.wechat_moments,
                        chatShareType = ChatShareType.WeChatTimeline,
                    ),
                    BuildShareItem(
                        icon = Res.drawable.redbook_cl,
                        title = Res.string.xhs,
                        chatShareType = ChatShareType.Xhs,
                    ),
                    BuildShareItem(
                        icon = Res.drawable.link,
                        title = Res.string.copy_link,
                        chatShareType = ChatShareType.CopyLink,
                    ),
                    BuildShareItem(
                        icon = Res.drawable.businesscard,
                        title = Res.string.generate_name_card,
                        chatShareType = ChatShareType.GenerateKimiPlusCard,
                    ),
                )
            )
        } else {
            // The default Chinese list has eight entries. Only ExportWord passes enable; every
            // other item keeps BuildShareItem's default for that parameter.
            ChatShareData(
                shareItems = listOf(
                    BuildShareItem(
                        icon = Res.drawable.wechatfriend_cl,
                        title = Res.string.wechat_friends,
                        chatShareType = ChatShareType.WeChatSession,
                    ),
                    BuildShareItem(
                        icon = Res.drawable.wechat_cl,
                        title = Res.string.wechat_moments,
                        chatShareType = ChatShareType.WeChatTimeline,
                    ),
                    BuildShareItem(
                        icon = Res.drawable.redbook_cl,
                        title = Res.string.xhs,
                        chatShareType = ChatShareType.Xhs,
                    ),
                    BuildShareItem(
                        icon = Res.drawable.image,
                        title = Res.string.generate_picture,
                        chatShareType = ChatShareType.GenerateImage,
                    ),
                    BuildShareItem(
                        icon = Res.drawable.document,
                        title = Res.string.export_word,
                        enable = enablePartialShare,
                        chatShareType = ChatShareType.ExportWord,
                    ),
                    BuildShareItem(
                        icon = Res.drawable.link,
                        title = Res.string.copy_link,
                        chatShareType = ChatShareType.CopyLink,
                    ),
                    BuildShareItem(
                        icon = Res.drawable.copy,
                        title = Res.string.copy_text,
                        chatShareType = ChatShareType.CopyText,
                    ),
                    BuildShareItem(
                        icon = Res.drawable.more,
                        title = Res.string.more,
                        chatShareType = ChatShareType.Other,
                    ),
                )
            )
        }
    } else {
        // Non-Chinese locales never offer the WeChat or Xhs targets; the lists contain only
        // generic actions.
        if (model.shareState.inImageMode()) {
            ChatShareData(
                shareItems = listOf(
                    BuildShareItem(
                        icon = Res.drawable.download,
                        title = Res.string.save_to_album,
                        chatShareType = ChatShareType.SaveToAlbum,
                    ),
                )
            )
        } else if (model.shareState.inKimiPlusShareMode()) {
            // Kimi-plus mode outside Chinese shrinks to the single copy-link option.
            ChatShareData(
                shareItems = listOf(
                    BuildShareItem(
                        icon = Res.drawable.link,
                        title = Res.string.copy_link,
                        chatShareType = ChatShareType.CopyLink,
                    ),
                )
            )
        } else {
            // Five generic options. Word export comes after copy text here, while the Chinese list
            // puts it before copy link.
            ChatShareData(
                shareItems = listOf(
                    BuildShareItem(
                        icon = Res.drawable.image,
                        title = Res.string.generate_picture,
                        chatShareType = ChatShareType.GenerateImage,
                    ),
                    BuildShareItem(
                        icon = Res.drawable.link,
                        title = Res.string.copy_link,
                        chatShareType = ChatShareType.CopyLink,
                    ),
                    BuildShareItem(
                        icon = Res.drawable.copy,
                        title = Res.string.copy_text,
                        chatShareType = ChatShareType.CopyText,
                    ),
                    BuildShareItem(
                        icon = Res.drawable.document,
                        title = Res.string.export_word,
                        enable = enablePartialShare,
                        chatShareType = ChatShareType.ExportWord,
                    ),
                    BuildShareItem(
                        icon = Res.drawable.more,
                        title = Res.string.more,
                        chatShareType = ChatShareType.Other,
                    ),
                )
            )
        }
    }
}

/**
 * Dimming mask behind the image preview. The flag starts false and is flipped only by the callback
 * scheduled with KimiThreads.main(300) from a LaunchedEffect(Unit), so the mask fades in after
 * that delay, not on the first frame. The schedule runs once per entry into composition.
 */
@Composable
internal fun ChatShareBg() {
    val transition = remember { KimiMutableState(false) }
    LaunchedEffect(Unit) {
        KimiThreads.main(300) {
            transition.value = true
        }
    }
    // Nothing here sets the flag back to false. The 250ms fade-out can still run when an enclosing
    // AnimatedVisibility exits, because a nested AnimatedVisibility follows its parent's exit
    // transition.
    AnimatedVisibility(
        visible = transition.value,
        enter = fadeIn(),
        exit = fadeOut(animationSpec = tween(250)),
        label = "share_bg",
        content = {
            Box(
                Modifier.fillMaxSize()
                    .background(color = KimiComposeTheme.colors.mask),
            )
        }
    )
}

/**
 * Shows the generated share image above the panel. The bottom padding reserves getShareHeightV2()
 * plus systemBarHeight, so the picture never sits under the panel.
 */
@Composable
fun ChatShareImagePreview(
    modifier: Modifier = Modifier,
    model: ChatModel = getChatModelForPreview(),
    systemBarHeight: Dp = 0.dp
) {
    // The same 30dp is passed to bigImageNeedScroll, so the fit check measures against the width
    // actually used by this layout.
    val horizontalPadding = remember { 30.dp }
    Box(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = horizontalPadding)
            .padding(bottom = getShareHeightV2() + systemBarHeight)
    ) {
        // A null path skips the size check and goes straight to the else branch, where AsyncImage
        // receives a null model.
        val imageLocalPath = model.shareState.getImageLocalPath()
        // readImageSize runs on every recomposition with the current path. Its result decides
        // between the scrollable long image and the centred fixed image.
        if (imageLocalPath != null && bigImageNeedScroll(
                readImageSize(imageLocalPath),
                getKimiWindowSize(),
                systemBarHeight,
                horizontalPadding
            )
        ) {
            // Too tall to fit: show it as a scrollable long image
            KimiLongImage(
                imageLocalPath,
                contentPadding = PaddingValues(
                    top = WindowInsets.statusBars.getTop(LocalDensity.current).toDp() + 64.dp,
                    bottom = 64.dp
                )
            )
        } else {
            // A spacer the height of the status bar, then two equal weighted spacers, centre the
            // image vertically in the area below the status bar.
            Column {
                Spacer(Modifier.height(WindowInsets.statusBars.getTop(LocalDensity.current).toDp()))
                Spacer(Modifier.weight(1f))
                // FillWidth scales the image to the padded width, and the 5dp vertical padding
                // keeps it off the spacers. Low filter quality is used for this preview.
                AsyncImage(
                    model = imageLocalPath,
                    contentDescription = "big_img",
                    modifier = Modifier
                        .padding(vertical = 5.dp)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp)),
                    contentScale = ContentScale.FillWidth,
                    filterQuality = FilterQuality.Low
                )
                Spacer(Modifier.weight(1f))
            }
        }
    }
}

// True when the image, scaled to the available width, leaves less than 20dp above and below it.
@Composable
fun bigImageNeedScroll(
    imgSize: ImageSize,
    size: KimiWindowSize,
    systemBarHeight: Dp = 0.dp,
    horizontalPadding: Dp = 30.dp
): Boolean {
    // The same sum is used as the preview's bottom padding, so the check and the layout agree on
    // how much height the panel takes.
    val shareHeight = getShareHeightV2() + systemBarHeight
    val maxHeight = size.heightDp - shareHeight
    val availableWidth = size.widthDp - horizontalPadding * 2
    // The width is converted to pixels before applying the aspect ratio, so the height comes out
    // in pixels and can be compared with maxHeight.toPx(). Example: window 400×800dp, share height
    // 160dp, padding 30dp gives maxHeight 640dp and width 340dp. A 1000×2000 image is 680dp tall,
    // leaving (640−680)/2 = −20dp, so it scrolls. A 1000×1000 image is 340dp tall, leaves 150dp
    // and does not scroll.
    val heightPx = imgSize.height * availableWidth.toPx() / imgSize.width
    val availableSpacePx = (maxHeight.toPx() - heightPx) / 2
    return availableSpacePx < 20.dp.toPx()
}

/**
 * The modifier parameter is forwarded to ChatSharePanelInternal, not applied to the outer surface.
 * The outer Box supplies the shadow, the rounded top corners, the secondary background and the
 * size animation.
 */
@Composable
fun ChatSharePanel(
    modifier: Modifier = Modifier,
    model: ChatModel = getChatModelForPreview(),
    data: ChatShareData,
    needPreviewImage: Boolean = false,
    systemBarHeight: Int = 0
) {
    // dropShadow comes before clip so the shadow is drawn outside the clipped shape instead of
    // being cut off. animateContentSize is last, so a change in the inner content's height
    // animates the whole surface.
    Box(
        modifier = Modifier
            .dropShadow(
                RoundedCornerShape(16.dp, 16.dp),
                Shadow(radius = 12.dp, color = KimiComposeTheme.colors.shadow)
            )
            .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .background(KimiComposeTheme.colors.bgSecondary)
            .animateContentSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        ChatSharePanelInternal(
            modifier = modifier,
            model = model,
            data = data,
            needPreviewImage = needPreviewImage,
            systemBarHeight = systemBarHeight
        )
    }
}

/**
 * Item with a full-colour 48dp drawable and an 8dp gap above the title. If no title is given, it
 * defaults to the WeChat moments string, resolved in the calling composition.
 */
@Composable
fun ChatSharePanelItem(
    modifier: Modifier = Modifier,
    icon: DrawableResource,
    title: String = stringResource(Res.string.wechat_moments),
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Image(
            painter = painterResource(icon),
            contentDescription = "close",
            modifier = Modifier.padding(bottom = 8.dp).size(48.dp)
        )
        KimiText(
            text = title,
            style = TextStyle(
                color = KimiComposeTheme.colors.labelsPrimary,
                fontSize = 12.sp,
                fontWeight = FontWeight(400),
                textAlign = TextAlign.Center,
                lineHeight = 18.sp
            )
        )
    }
}

// A share-panel item: a round icon badge with its title below.
@Composable
fun ChatSharePanelInnerItem(
    modifier: Modifier = Modifier,
    icon: DrawableResource,
    title: String,
    iconColor: Color,
    bgColor: Color
) {
    // The padding comes before size, so the 8dp gap lies outside the circle. The box is 56dp tall,
    // but only 48dp is clipped and filled.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box (
            Modifier
                .padding(bottom = 8.dp)
                .size(48.dp)
                .clip(CircleShape)
                .background(color = bgColor),
            contentAlignment = Alignment.Center,
        ) {
            // The icon is drawn at 24dp and tinted with iconColor, so single-colour drawables can
            // be recoloured per item, unlike ChatSharePanelItem.
            Icon(
                painter = painterResource(icon),
                "close",
                modifier = Modifier.size(24.dp),
                tint = iconColor,
            )
        }

        KimiText(
            title,
            style = TextStyle(
                color = KimiComposeTheme.colors.labelsPrimary,
                fontSize = 12.sp,
                fontWeight = FontWeight(400),
                textAlign = TextAlign.Center,
                lineHeight = 18.sp,
            )
        )
    }
}

/**
 * Preview panel with six sample items, using the preview model from ChatSharePanel's default.
 * Arguments are passed by position, and the moments item leaves out the fifth one, so it takes the
 * default value.
 */
@Preview
@Composable
fun PreviewChatSharePanel() {
    ChatSharePanel(
        data = ChatShareData(
            listOf(
                ChatShareData.BuildShareItem(
                    Res.drawable.tabdiscover_f,
                    Res.string.my_moment,
                    false,
                    ChatShareType.WeChatSession,
                    true
                ),
                ChatShareData.BuildShareItem(
                    Res.drawable.wechat_cl,
                    Res.string.wechat_moments,
                    false,
                    ChatShareType.WeChatTimeline
                ),
                ChatShareData.BuildShareItem(
                    Res.drawable.image,
                    Res.string.generate_picture,
                    false,
                    ChatShareType.GenerateImage,
                    true
                ),
                ChatShareData.BuildShareItem(
                    Res.drawable.link,
                    Res.string.copy_link,
                    false,
                    ChatShareType.CopyLink,
                    true
                ),
                ChatShareData.BuildShareItem(
                    Res.drawable.document1,
                    Res.string.copy_text,
                    false,
                    ChatShareType.CopyText,
                    true
                ),
                ChatShareData.BuildShareItem(
                    Res.drawable.more,
                    Res.string.more,
                    false,
                    ChatShareType.Other,
                    true
                ),
            )
        )
    )
}

/**
 * Entering starts a full panel height below the final position. For example, a 600px panel starts
 * 600px lower and slides up to 0.
 */
private fun shareSlideInOffset(offset: Int): Int {
    return offset
}

/**
 * Exiting moves only half the height, for example 300px for a 600px panel, over 350ms. The content
 * is then removed at that offset rather than sliding fully off screen.
 */
private fun shareSlideOutOffset(offset: Int): Int {
    return offset / 2
}

/**
 * Body of the inline host. viewShotAllChat carries dialogMode into the child screens, and anim is
 * the enclosing AnimatedVisibility scope.
 */
@Composable
private fun ChatScreenShareContent(
    model: ChatModel,
    event: (Event) -> Unit,
    viewShotAllChat: Boolean,
    anim: AnimatedVisibilityScope
) {

    // Back is intercepted only while share mode is on. Once the state turns off and the exit slide
    // starts, back presses are no longer consumed here.
    BackHandler(
        model.shareState.inShareMode() ,
    ) {
        event(ChatEvents.CloseSharePanel())
    }

    // Makes the same choice as the dialog branch, so both hosts show the same body for a given
    // share state.
    if(model.shareState.isShareToCommunity()){
        ShareToCommunity(model, viewShotAllChat)
    }else{
        ChatShare(model, viewShotAllChat)
    }
}
