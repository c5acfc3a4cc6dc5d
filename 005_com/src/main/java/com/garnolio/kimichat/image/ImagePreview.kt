/*
 * Shows a full-screen, swipeable browser over a list of chat images, with a page counter, an
 * optional title and a bottom share sheet; it opens on the item whose url matches the given image.
 * Whether the sheet is open lives in the view model's showShare flag. The share icon sets that
 * flag, while the back handler, the close icon, a tap on the photo and the mask behind the sheet
 * clear it or close the screen through onBack. Picking a channel sends a ShareImageByType event
 * with the current page's item to the view model's take method. The channel list comes from
 * getShareData, which offers fewer channels on desktop.
 */
package com.garnolio.kimichat.image

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.animation.rememberSplineBasedDecay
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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.chat.viewmodel.Image
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.search.ImageDetailViewModel
import com.garnolio.kimichat.search.ShareImageByType
import com.garnolio.kimichat.share.lib.ShareChannelType
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_close
import kimi.composeapp.generated.resources.icon_share_save_album
import kimi.composeapp.generated.resources.icon_share_wecaht_timeline
import kimi.composeapp.generated.resources.icon_share_wechat_session
import kimi.composeapp.generated.resources.save_image
import kimi.composeapp.generated.resources.save_to_album
import kimi.composeapp.generated.resources.share
import kimi.composeapp.generated.resources.share_to
import kimi.composeapp.generated.resources.wechat_friends
import kimi.composeapp.generated.resources.wechat_moments
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
fun ImageBrowserScreen(
    model: ImageDetailViewModel,
    images: List<Image>,
    image: Image,
    onPageSelect: (index: Int) -> Unit = {},
    onClose: () -> Unit = {},
) {
    val detailModel = model.model
    // Remembered bound reference to take, keyed on model, so a new function object is made only
    // when a different view model is passed in.
    val onEvent = remember(model) { model::take }
    // Linear scan for the starting page. return@forEachIndexed only ends the current iteration, so
    // the scan keeps going and, with duplicate urls, the last match wins. No match leaves 0. For
    // example, images [a, b, c] with image b gives 1.
    var initialIndex = 0
    images.forEachIndexed { index, item ->
        if (item.url == image.url) {
            initialIndex = index
            return@forEachIndexed
        }
    }
    // remember has no key, so this keeps the index from the first composition and then tracks the
    // last page reported through onPageSelect. Starting at initialIndex means the opening page is
    // never reported.
    val selectIndex = remember { mutableIntStateOf(initialIndex) }

    fun setShareEnable(isEnable: Boolean) {
        // Writes the shared flag that drives the mask, the sheet's visibility and the value given
        // to BackHandler.
        detailModel.showShare.value = isEnable
    }

    // Closes the share panel first if it is open, otherwise leaves the screen
    fun onBack(isClose: Boolean) {
        // Every call in this file passes false, so the branch depends only on whether the sheet is
        // open.
        if (detailModel.showShare.value && !isClose) {
            setShareEnable(false)
        } else {
            onClose()
        }
    }
    // Gets the current showShare value and a callback that goes through onBack(false), so a back
    // press handled here hides an open sheet rather than closing the screen.
    BackHandler(detailModel.showShare.value) {
        onBack(false)
    }
    // The pageCount lambda reads images.size on each call, so the count follows whatever list the
    // caller passes on recomposition.
    val pagerState = rememberPagerState(initialPage = initialIndex, pageCount = { images.size })
    Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {

        // Flings use spline decay, and settling uses a low-stiffness spring, so page snaps are
        // slow and soft.
        HorizontalPager(
            state = pagerState,
            pageSpacing = 0.dp,
            flingBehavior = PagerDefaults.flingBehavior(
                state = pagerState,
                decayAnimationSpec = rememberSplineBasedDecay(),
                snapAnimationSpec = spring(
                    stiffness = Spring.StiffnessLow,
                    visibilityThreshold = Int.VisibilityThreshold.toFloat()
                ),
                snapPositionalThreshold = 0.3F, //滑动超过这个阈值才会切换到下一页,
            )
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .wrapContentHeight(), contentAlignment = Alignment.TopStart
            ) {
                // Runs inside page content, so only the page equal to currentPage can fire it.
                // Comparing with selectIndex makes onPageSelect fire once per change, not on every
                // recomposition. For example, swiping from page 2 to 3 composes page 3 with
                // selectIndex 2, which sets it to 3 and reports 3.
                if (pagerState.currentPage == it && selectIndex.value != pagerState.currentPage) {
                    selectIndex.value = it
                    onPageSelect(it)
                }
                // This is the list item, not a painter. The loaded result is stored on that same
                // object, which is what ShareImageByType later receives for this page.
                val painter = images[it]
                PhotoView(painter.url, it, pagerState, {
                    onBack(false)
                }) { image ->
                    painter.loadedImage = image
                }
            }
        }



        // Padding before size leaves a 24dp click target, and the 5dp padding after the clickable
        // shrinks the drawn glyph to 14dp inside it.
        Icon(
            painterResource(Res.drawable.icon_close),
            contentDescription = "close",
            modifier = Modifier
                .statusBarsPadding()
                .padding(end = 16.dp, top = 14.dp)
                .size(24.dp)
                .roundRippleClickable(isCircle = true) {
                    onBack(false)
                }
                .padding(5.dp)
                .align(Alignment.TopEnd),
            tint = KimiComposeTheme.colors.iconInvert
        )
        // SpaceBetween puts the counter at the start, the share icon at the end and the optional
        // title between them.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(bottom = 35.dp, start = 16.dp, end = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                verticalAlignment = Alignment.Top
            ) {
                // The counter is 1-based; the third of five images shows "3" followed by "/5" in
                // the caption color. With an empty list it reads "1/0".
                Text(
                    text = "${pagerState.currentPage + 1}", modifier = Modifier.wrapContentSize(),
                    textAlign = TextAlign.End,
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight(400),
                        color = KimiComposeTheme.colors.textPrimary,
                    )
                )
                Text(
                    text = "/${pagerState.pageCount}", modifier = Modifier.wrapContentSize(),
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight(400),
                        color = KimiComposeTheme.colors.textCaption,
                    )
                )
            }
            // Keyed on images, so a new list from the caller gets a check that reads that list.
            val visible by remember(images) {
                // derivedStateOf reads currentPage, so visibility updates on each page change. The
                // size checks keep the index in range before title is read, and an empty title
                // hides the text.
                derivedStateOf {
                    images.isNotEmpty() && pagerState.currentPage < images.size && images[pagerState.currentPage].title.isNotEmpty()
                }
            }
            if (visible) {
                // Read only after visible has confirmed that the index is in range and the title
                // is non-empty.
                val title = images[pagerState.currentPage].title
                Text(
                    text = title,
                    modifier = Modifier
                        .wrapContentSize()
                        .noRippleClickable {

                        },
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight(600),
                        color = KimiComposeTheme.colors.textPrimary,
                    )
                )
            }

            val size = 24.dp
            // Only opens the sheet. The 6dp outer padding gives the 24dp icon a 36dp footprint in
            // the row.
            Icon(
                painter = painterResource(Res.drawable.share),
                contentDescription = "share",
                modifier = Modifier
                    .padding(6.dp)
                    .size(size)
                    .roundRippleClickable(isCircle = true) {
                        setShareEnable(true)
                    },
                tint = KimiComposeTheme.colors.iconPrimary
            )

        }

        // 遮罩层
        if (detailModel.showShare.value) {
            // Declared after the pager and bottom bar, so it sits above them and catches their
            // taps while the sheet is open; a tap on it hides the sheet.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .noRippleClickable {
                        setShareEnable(false)
                    }
            )
        }
        // Declared after the mask so the sheet draws above it. slideInVertically { it } offsets by
        // the sheet's full height, so it enters from below the bottom edge and leaves the same
        // way.
        AnimatedVisibility(
            detailModel.showShare.value,
            modifier = Modifier.align(Alignment.BottomCenter),
            enter = slideInVertically { it },
            exit = slideOutVertically { it },
            label = "share"
        ) {
            // The image is taken from currentPage at click time. This callback does not clear
            // showShare itself.
            VoiceSharePanel(onItemClick = { type ->
                onEvent(ShareImageByType(type, images[pagerState.currentPage]))
            })
        }
    }
}

/**
 * A card capped at 800dp wide and fixed at 172dp tall. The shadow is applied before the clip, so
 * the clip does not cut it off. A title row sits above a centered row of channel tiles spaced 32dp
 * apart.
 */
@Composable
private fun VoiceSharePanel(
    onItemClick: (ShareChannelType) -> Unit,
) {
    val shareData = getShareData()
    Box(
        modifier = Modifier
            .widthIn(max = 800.dp)
            .fillMaxWidth()
            .height(172.dp)
            .shadow(
                16.dp,
                RoundedCornerShape(16.dp)
            )
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                // consumes clicks so they don't reach the mask behind the panel
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {}
                .clip(RoundedCornerShape(16.dp))
                .background(color = KimiComposeTheme.colors.bgShareActionCard)
                .padding(top = 16.dp),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            Row(modifier = Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.Start) {
                Text(

                    text = stringResource(Res.string.share_to),
                    color = KimiComposeTheme.colors.textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp)
                    .align(Alignment.CenterHorizontally),
                horizontalArrangement = Arrangement.spacedBy(
                    32.dp, Alignment.CenterHorizontally
                ), verticalAlignment = Alignment.Top
            ) {
                // One tile per entry from getShareData. A click forwards only the channel type,
                // and the caller pairs it with the current image.
                shareData.items.forEach {
                    SharePanelItem(
                        modifier = Modifier.noRippleClickable(singleClick = true) {
                            onItemClick(it.shareType)
                        },
                        icon = it.icon,
                        name = it.title
                    )
                }
            }
        }
    }
}

/**
 * One channel tile: a 48dp icon, an 8dp gap, then a centered 12sp label. The defaults point at the
 * WeChat session entry, but getShareData supplies both values for every item.
 */
@Composable
private fun SharePanelItem(
    modifier: Modifier,
    icon: DrawableResource = Res.drawable.icon_share_wechat_session,
    name: StringResource = Res.string.wechat_friends,
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = modifier) {
        Image(
            painter = painterResource(icon), contentDescription = "close", modifier = Modifier
                .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 8.dp)
                .size(48.dp)
        )
        Text(
            text = stringResource(name),
            style = TextStyle(
                fontSize = 12.sp,
                lineHeight = 18.sp,
                fontWeight = FontWeight(400),
                color = KimiComposeTheme.colors.textPrimary,
                textAlign = TextAlign.Center,
            )
        )
    }
}


@Composable
private fun getShareData(): ShareData {
    // Desktop gets a single save-image entry. Every other platform gets three entries, in this
    // order: WeChat session, WeChat timeline, save to album.
    return if (isDesktop()) ShareData(
        listOf(
            ShareData.Item(
                Res.drawable.icon_share_save_album,
                Res.string.save_image,
                ShareChannelType.SaveToAlbum
            ),
        )
    ) else ShareData(
        listOf(
            ShareData.Item(
                Res.drawable.icon_share_wechat_session,
                Res.string.wechat_friends,
                ShareChannelType.WeChatSession
            ),
            ShareData.Item(
                Res.drawable.icon_share_wecaht_timeline,
                Res.string.wechat_moments,
                ShareChannelType.WeChatTimeline
            ),
            ShareData.Item(
                Res.drawable.icon_share_save_album,
                Res.string.save_to_album,
                ShareChannelType.SaveToAlbum
            ),
        )
    )
}


@Composable
@Preview
fun ImageBrowserScreenPreview() {
    // Uses a fresh view model and an empty list, so no url matches and initialIndex stays 0. The
    // pager then has no pages and the counter reads "1/0".
    ImageBrowserScreen(
        model = ImageDetailViewModel(), images = arrayListOf(), image = Image(
            url = "https://www.6hu.cc/storage/2022/05/31261-VOT6E7.jpg",
        )
    )
}
