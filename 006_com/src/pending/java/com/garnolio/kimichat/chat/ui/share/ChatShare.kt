/*
 * Renders the chat share sheet: a 172dp bottom panel of share targets, sometimes above a preview
 * of a generated share image with a darkened backdrop and a confetti effect. ChatScreenShare
 * decides how the sheet appears, either sliding up in place or inside a drag-to-close dialog, then
 * hands off to ChatShare. ChatShare reads model.shareState to pick the target list, the preview
 * and the confetti. Every tap becomes an Event passed to onEvent, either CloseSharePanel or
 * ShareClick carrying the item's ChatShareType; nothing here changes share state directly. The
 * 172dp panel height is repeated in the preview padding and in bigImageNeedScroll, so they must
 * change together.
 */
package com.garnolio.kimichat.chat.ui.share

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnolio.kimichat.KimiKonfettiView
import com.garnolio.kimichat.KimiWindowSize
import com.garnolio.kimichat.kimiWindowSize
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.executor.KimiThreads
import com.garnolio.kimichat.common.isAndroid
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.tool.chatModelForPreview
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.components.KimiText

import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.copy_link
import kimi.composeapp.generated.resources.copy_text
import kimi.composeapp.generated.resources.generate_name_card
import kimi.composeapp.generated.resources.generate_picture
import kimi.composeapp.generated.resources.icon_close
import kimi.composeapp.generated.resources.icon_share_copy_content
import kimi.composeapp.generated.resources.icon_share_copy_link
import kimi.composeapp.generated.resources.icon_share_generate_img
import kimi.composeapp.generated.resources.icon_share_more
import kimi.composeapp.generated.resources.icon_share_wechat_session
import kimi.composeapp.generated.resources.icon_share_wecaht_timeline
import kimi.composeapp.generated.resources.other_channels
import kimi.composeapp.generated.resources.save_to_album
import kimi.composeapp.generated.resources.share
import kimi.composeapp.generated.resources.share_to
import kimi.composeapp.generated.resources.wechat_friends
import kimi.composeapp.generated.resources.wechat_moments

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.imageResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

import unnamed.DragToCloseDialog

/**
 * Entry point for the share sheet. The panel is composed only while shareState reports share mode,
 * so closing it depends on CloseSharePanel changing that state elsewhere.
 */
@Composable
fun ChatScreenShare(
    model: ChatModel = chatModelForPreview,
    onEvent: (Event) -> Unit = {},
    dialogMode:Boolean = false
){
    // Inline mode: AnimatedVisibility keeps the sheet composed through the exit slide. The offset
    // lambdas receive the content's full height, so the sheet enters from below the bottom edge
    // and leaves the same way.
    if(!dialogMode){
        val isShowPanel = model.shareState.value.inShareMode()
        AnimatedVisibility(
            visible = isShowPanel,
            enter = slideInVertically(
                initialOffsetY = {
                    it
                }
            ),
            exit = slideOutVertically(
                targetOffsetY = {
                    it
                }
            ),
            label = "share"
        ) {
            ChatShare(model,onEvent,dialogMode)
        }
    }else{
        val inShareMode = model.shareState.value.inShareMode()
        // Dialog mode has no exit animation: the dialog leaves composition as soon as share mode
        // ends.
        if(inShareMode){
            // Remembered against onEvent so the dialog gets the same close lambda across
            // recompositions unless the handler itself changes.
            val onClose = remember(onEvent){{
                onEvent(ChatEvents.CloseSharePanel)
            }}
            DragToCloseDialog(
                onClose = onClose,
            ) {
                ChatShare(model,onEvent,dialogMode)
            }
        }
    }
}

@Composable
private fun ChatShare(
    model: ChatModel = chatModelForPreview,
    onEvent: (Event) -> Unit = {},
    dialogMode:Boolean = false
) {
    // Picks the target list from platform and share mode on each recomposition; see getShareData
    // for the branch order.
    val shareData = getShareData(model)

    // BottomCenter puts the fixed-height panel at the bottom. Later children of this Box draw over
    // earlier ones, so the order backdrop, preview, panel, confetti is also the stacking order.
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.BottomCenter
    ) {
        // konfettiToggled is flipped rather than set on each tap, so the value KimiKonfettiView
        // receives changes every time. konfettiShow controls whether the view is in composition at
        // all.
        val konfettiToggled = remember { mutableStateOf(false) }
        val konfettiShow = remember { mutableStateOf(false) }
        // An image preview needs both image mode and a ready bitmap; until bitImage arrives only
        // the panel shows.
        val showImage = model.shareState.value.inImageMode() && model.shareState.value.bitImage != null
        // The darkened backdrop is skipped in dialog mode.
        if(showImage && !dialogMode){
            ChatShareBg()
        }
        if(showImage){
            // Remembered per model, yet it reads shareState when tapped, so the reward check uses
            // the mode at click time. Outside reward image mode a tap does nothing.
            val action = remember(model) {
                {
                    if(model.shareState.value.inRewardImageMode()){
                        konfettiToggled.value = !konfettiToggled.value
                        konfettiShow.value = true
                    }else{
                        Unit
                    }
                }
            }
            ChatShareImagePreview(
                modifier = Modifier.align(Alignment.TopStart),
                model, action
            )
        }
        
        // Keyed on Unit, so this runs once each time ChatShare enters composition. It arms the
        // confetti through KimiThreads.main with 300, so in reward mode the confetti shows once
        // without any tap.
        LaunchedEffect(Unit){
            KimiThreads.main(300) {
                konfettiShow.value = true
            }
        }
        
        ChatSharePanel(
            model = model, onEvent = onEvent, data = shareData
        )
        // Confetti is composed last so it draws over the panel, and only in reward image mode.
        if(model.shareState.value.inRewardImageMode() && konfettiShow.value){
            KimiKonfettiView(Modifier.fillMaxSize(), konfettiToggled.value){
                // When the view reports 0 through its callback, konfettiShow is cleared. The view
                // then leaves composition until the next tap sets the flag again.
                if (it == 0){
                    konfettiShow.value = false
                }
            }
        }
    }
}

/**
 * Composable because the icons come from KimiComposeTheme. Branches are tested in order: any
 * non-Android platform gets only copy link, whatever the mode. On Android, image mode is checked
 * before KimiPlus mode, so if both held the three-item image list would win. Everything else gets
 * the full six-item list.
 */
@Composable
private fun getShareData(model: ChatModel): ChatShareData {
    val shareData: ChatShareData = if(!isAndroid()){
        //Only copy link is supported outside Android
        ChatShareData(
            listOf(
                ChatShareData.Item(icon = KimiComposeTheme.icons.shareCopyLink, title = Res.string.copy_link, type = ChatShareType.CopyLink)
            ),
            itemSpace = 32.dp
        )
    }else if(isAndroid() && model.shareState.value.inImageMode()){
        // Android image share panel
        ChatShareData(
            listOf(
                ChatShareData.Item(icon = KimiComposeTheme.icons.shareWeChatSession, title = Res.string.wechat_friends, type = ChatShareType.WeChatSession),
                ChatShareData.Item(icon = KimiComposeTheme.icons.shareWechatTimeline, title = Res.string.wechat_moments, type = ChatShareType.WechatTimeline),
                ChatShareData.Item(icon = KimiComposeTheme.icons.shareSaveToAlbum, title = Res.string.save_to_album, type = ChatShareType.SaveToAlbum),
            )
            , itemSpace = 32.dp
        )
    }else if(isAndroid() && model.shareState.value.inKimiPlusShareMode()){
        // Android KimiPlus share panel
        ChatShareData(
            listOf(
                ChatShareData.Item(icon = KimiComposeTheme.icons.shareWeChatSession, title = Res.string.wechat_friends, type = ChatShareType.WeChatSession),
                ChatShareData.Item(icon = KimiComposeTheme.icons.shareWechatTimeline, title = Res.string.wechat_moments, type = ChatShareType.WechatTimeline),
                ChatShareData.Item(icon = KimiComposeTheme.icons.shareNameCard, title = Res.string.generate_name_card, type = ChatShareType.GenerateKimiPlusCard),
                ChatShareData.Item(icon = KimiComposeTheme.icons.shareCopyLink, title = Res.string.copy_link, type = ChatShareType.CopyLink)
            )
            , itemSpace = 32.dp
        )
    }else{
        // Default chat share panel: six targets with 16dp item spacing, compared with 32dp for the
        // shorter lists above.
        ChatShareData(
            listOf(
                ChatShareData.Item(icon = KimiComposeTheme.icons.shareWeChatSession, title = Res.string.wechat_friends, type = ChatShareType.WeChatSession),
                ChatShareData.Item(icon = KimiComposeTheme.icons.shareWechatTimeline, title = Res.string.wechat_moments, type = ChatShareType.WechatTimeline),
                ChatShareData.Item(icon = KimiComposeTheme.icons.shareGenerateImage, title = Res.string.generate_picture , type = ChatShareType.GenerateImage),
                ChatShareData.Item(icon = KimiComposeTheme.icons.shareCopyLink, title = Res.string.copy_link, type = ChatShareType.CopyLink),
                ChatShareData.Item(icon = KimiComposeTheme.icons.shareCopyText, title = Res.string.copy_text, type = ChatShareType.CopyText),
                ChatShareData.Item(icon = KimiComposeTheme.icons.shareMore, title = Res.string.other_channels, type = ChatShareType.Other),
            )
            , itemSpace = 16.dp
        )
    }
    return shareData
}


/**
 * Full-screen scrim behind the image preview, shown only in inline image mode.
 */
@Composable
private fun ChatShareBg(){
    val isVisible = remember { mutableStateOf(false) }
    // Starts hidden and is switched on through KimiThreads.main with 300, the same call that arms
    // the confetti. The fade-in therefore begins when that block runs, not on the first frame.
    LaunchedEffect(Unit){
        KimiThreads.main(300) {
            isVisible.value = true
        }
    }

    AnimatedVisibility(
        visible = isVisible.value,
        enter = fadeIn(),
        exit = fadeOut(tween(250)),
        label = "share_bg"
    ) {
        // Vertical gradient from the shadow color at 60% alpha at the top to the full shadow color
        // at the bottom.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            KimiComposeTheme.colors.shadow.copy(alpha = 0.6f),
                            KimiComposeTheme.colors.shadow,
                        ),
                    ),
                )
        )
    }
}

/**
 * Shows the share image above the panel. Tapping the image calls action, which ChatShare uses to
 * trigger confetti in reward mode.
 */
@Composable
fun ChatShareImagePreview(
    modifier: Modifier = Modifier,
    model: ChatModel = chatModelForPreview,
    action:()->Unit
) {
    // The 172dp bottom padding equals the panel height, so the image area ends where the panel
    // begins.
    Box(
        modifier = modifier
            .fillMaxSize()
            .padding(bottom = 172.dp),
        contentAlignment = Alignment.TopStart
    ) {
        val bitImage = model.shareState.value.bitImage
        // The scroll layout is chosen only for a real bitmap that bigImageNeedScroll judges too
        // tall. A null bitmap always takes the centered layout.
        val needScroll = bitImage != null && bigImageNeedScroll(bitImage, kimiWindowSize)
        if (needScroll) {
            LazyColumn(
                modifier = Modifier.fillMaxSize()
            ) {
                // A single lazy item holds the status bar inset, a 64dp margin, the image and
                // another 64dp margin. A lazy list places an item's children one after another
                // along its axis, so they scroll together as one block.
                item {
                    val statusBarHeight =
                        WindowInsets.statusBars.getTop(LocalDensity.current)
                    // The status bar inset is read in pixels and converted back to dp so the image
                    // starts below the bar.
                    Spacer(modifier = Modifier.height(with(LocalDensity.current) { statusBarHeight.toDp() }))
                    Spacer(modifier = Modifier.height(64.dp))
                    Image(
                        bitmap = bitImage,
                        contentDescription = "big_img",
                        modifier = Modifier
                            .padding(horizontal = 30.dp)
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(12.dp))
                            .noRippleClickable {
                                action()
                            },
                        contentScale = ContentScale.FillWidth
                    )
                    Spacer(modifier = Modifier.height(64.dp))
                }
            }
        } else {
            // Centered layout: the two equal-weight spacers split the leftover height below the
            // status bar. This keeps the image vertically centered in the area above the panel.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                val statusBarHeight =
                    WindowInsets.statusBars.getTop(LocalDensity.current)
                Spacer(modifier = Modifier.height(with(LocalDensity.current) { statusBarHeight.toDp() }))
                Spacer(modifier = Modifier.weight(1f))
                // Falls back to the share drawable when bitImage is null. ChatShare never passes a
                // null bitmap here because it requires one before showing the preview.
                Image(
                    bitmap = bitImage?:imageResource(Res.drawable.share) ,
                    contentDescription = "big_img",
                    modifier = Modifier
                        .padding(
                            horizontal = 30.dp,
                            vertical = 5.dp,
                        )
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp))
                        .noRippleClickable {
                            action()
                        },
                    contentScale = ContentScale.FillWidth
                )
                Spacer(modifier = Modifier.weight(1f))
            }
        }
    }
}

/**
 * Chooses between the scroll and centered previews by predicting the image's displayed height.
 * Example at 1 px per dp on an 800x400dp window: the area is 800-172=628 and the width is
 * 400-80=320. A 1000x2000 bitmap scales to 640, giving a margin of (628-640)/2=-6, which is under
 * 20, so it scrolls. A 1000x1500 bitmap scales to 480, giving a margin of 74, so it centers.
 */
@Composable
fun bigImageNeedScroll(bitmap: ImageBitmap, size: KimiWindowSize):Boolean{
    // Height left above the panel, matching the preview's 172dp bottom padding.
    val imageAreaHeight = size.heightDp - 172.dp
    val imageWidth = size.widthDp - 40.dp*2
    // Keeps the aspect ratio: scaled height = bitmap.height * displayed width / bitmap.width, in
    // pixels. A zero-width bitmap makes this float division infinite and the function returns
    // true. If the height is also zero, the result is NaN and the function returns false.
    val imageHeight = bitmap.height * imageWidth.toPx()/bitmap.width
    // Scrolls when the space left above and below the centered image would be under 20dp on each
    // side.
    return (imageAreaHeight.toPx() - imageHeight)/2 < 20.dp.toPx()
}

/**
 * Bottom sheet of share targets, 172dp tall and no wider than WidgetWidthSize.BIG. It only emits
 * events: the close icon sends CloseSharePanel and each target sends ShareClick with its type.
 */
@Composable
fun ChatSharePanel(
    modifier: Modifier = Modifier,
    model: ChatModel = chatModelForPreview,
    onEvent: (Event) -> Unit = {},
    data: ChatShareData
) {
    // The shadow is applied with the same 16dp rounded shape that the inner column clips to, so
    // the shadow follows the visible corners.
    Box(
        modifier = modifier
            .widthIn(max = WidgetWidthSize.BIG)
            .fillMaxWidth()
            .height(172.dp)
            .fillMaxSize()
            .shadow(elevation = 16.dp, shape = RoundedCornerShape(16.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        val interactionSource = remember { MutableInteractionSource() }

        // A clickable with no indication and an empty handler consumes taps on the panel's
        // background. This stops them from falling through to whatever lies behind the panel.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .clickable(
                    interactionSource = interactionSource,
                    indication = null
                ){

                }
                .clip(RoundedCornerShape(16.dp))
                .background(KimiComposeTheme.colors.surface02)
                .padding(top = 16.dp),
        ) {
            // A separate interaction source, so the close icon's press state is tracked apart from
            // the panel's.
            val closeIcon = remember { MutableInteractionSource() }
            val pressColor = KimiComposeTheme.colors.shadow.copy(alpha = 0.2f)
            val normalColor = KimiComposeTheme.colors.shadow.copy(alpha = 0.1f)
            Row(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
            ) {
                KimiText(
                    stringResource(Res.string.share_to),
                    color = KimiComposeTheme.colors.textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(modifier = Modifier.weight(1f))
                // The 5dp padding comes after the 24dp size and the click modifier. The glyph is
                // drawn in 14dp while the whole 24dp area reacts to taps and hover.
                Icon(
                    painter = painterResource(Res.drawable.icon_close),
                    "close",
                    modifier = Modifier
                        .size(24.dp)
                        .roundRippleClickable(
                            pressColor = pressColor,
                            normalColor = normalColor,
                            cornerRadius = CornerRadius(4.dp.toPx(), 4.dp.toPx()),
                            offset = Offset(0f, 0f),
                            interactionSource = closeIcon,
                            enabled = true,
                            isCircle = true,
                            onClick = {
                                onEvent(ChatEvents.CloseSharePanel)
                            }
                        )
                        .pointerHoverIcon(PointerIcon.Hand)
                        .padding(5.dp),
                    tint = KimiComposeTheme.colors.iconPrimary
                )
            }
            // wrapContentWidth with CenterHorizontally centers the row when the items are narrower
            // than the panel; when they are wider, the row scrolls.
            LazyRow(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .wrapContentWidth()
                    .align(Alignment.CenterHorizontally)
            ) {
                // Each item emits its own spacing: 16dp before the first item or itemSpace before
                // any other, then a fixed 16dp, the item, and 16dp after the last item. With
                // itemSpace 32dp, that gives 32dp before the first item, 48dp between items and
                // 16dp after the last.
                items(data.items.size) {
                    val item = data.items[it]
                    when (it) {
                        0 -> {
                            Spacer(modifier = Modifier.width(16.dp))
                        }
                        else -> {
                            Spacer(modifier = Modifier.width(data.itemSpace))
                        }
                    }
                    Spacer(modifier = Modifier.width(16.dp))
                    ChatSharePanelItem(
                        resource = item.icon,
                        modifier = Modifier.noRippleClickable {
                            // Only the type is sent; whatever handles ShareClick decides what each
                            // target does.
                            onEvent(ChatEvents.ShareClick(item.type))
                        },
                        text = stringResource(item.title),
                    )
                    when (it) {
                        data.items.size - 1 -> {
                            Spacer(modifier = Modifier.width(16.dp))
                        }
                    }
                }
            }
        }
    }

}

/**
 * One target: a 48dp icon over a centered 12sp label, with 8dp between them.
 */
@Composable
fun ChatSharePanelItem(
    modifier: Modifier = Modifier,
    resource:DrawableResource = Res.drawable.icon_share_wechat_session,
    text: String = "朋友圈",
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painterResource(resource),
            modifier = Modifier
                .padding(bottom = 8.dp)
                .size(48.dp),
            contentDescription = "close",
        )
        KimiText(
            text,
            style = TextStyle(
                color = KimiComposeTheme.colors.textPrimary,
                fontSize = 12.sp,
                fontWeight = FontWeight(400),
                textAlign = TextAlign.Center,
                lineHeight = 18.sp
            )
        )
    }

}


/**
 * Preview of a single item with its default icon and label.
 */
@Preview
@Composable
fun PreviewChatSharePanelItem() {
    ChatSharePanelItem()
}

/**
 * Preview feeding the six default targets from drawable resources directly instead of theme icons,
 * with the default item spacing.
 */
@Preview
@Composable
fun PreviewChatSharePanel() {
    ChatSharePanel(
        data = ChatShareData(
            listOf(
                ChatShareData.Item(icon = Res.drawable.icon_share_wechat_session, title = Res.string.wechat_friends, type =ChatShareType.WeChatSession),
                ChatShareData.Item(icon = Res.drawable.icon_share_wecaht_timeline, title = Res.string.wechat_moments, type = ChatShareType.WechatTimeline),
                ChatShareData.Item(icon = Res.drawable.icon_share_generate_img, title = Res.string.generate_picture, type = ChatShareType.GenerateImage),
                ChatShareData.Item(icon = Res.drawable.icon_share_copy_link, title = Res.string.copy_link, type =  ChatShareType.CopyLink),
                ChatShareData.Item(icon = Res.drawable.icon_share_copy_content, title = Res.string.copy_text, type = ChatShareType.CopyText),
                ChatShareData.Item(icon = Res.drawable.icon_share_more, title = Res.string.other_channels, type = ChatShareType.Other),
            )
        )
    )
}
