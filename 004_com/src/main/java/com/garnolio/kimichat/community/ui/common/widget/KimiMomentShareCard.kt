/*
 * Draws a moment's shared chat content as a card, either as a compact cover card or, on the detail
 * page, as a live web page or a swipeable image gallery. KimiMomentShareCard turns a ChatShareCard
 * into plain values for a private layout. KimiMomentDetailShareCard checks for web info first and
 * then for a non-empty image list, and draws nothing when neither is present. Every variant ends
 * with ShareCardBottomBar. The gallery and the image preview share the imagePreviewExitIndex map,
 * keyed by page moment id: closing the preview writes a page there, and ImagesCard reads that
 * page, scrolls to it and removes the entry.
 */
package com.garnolio.kimichat.community.ui.common.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import coil3.compose.SubcomposeAsyncImage
import com.garnolio.kimi.proto.moment.v1.ChatShareCard
import com.garnolio.kimi.proto.moment.v1.ImageInfo
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.chat.viewmodel.sub.imagePreviewExitIndex
import com.garnolio.kimichat.community.coverDominantColor
import com.garnolio.kimichat.community.coverInfo
import com.garnolio.kimichat.community.getCutSameFileId
import com.garnolio.kimichat.community.getCutSamePrompt
import com.garnolio.kimichat.community.hasWebInfo
import com.garnolio.kimichat.community.toImageBundle
import com.garnolio.kimichat.community.toRatioString
import com.garnolio.kimichat.community.url
import com.garnolio.kimichat.image.preview.PreviewBottomAction
import com.garnolio.kimichat.kimiWindowSize
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.parse
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.pager.DotPagerIndicator
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.webview.WebPage
import com.garnolio.kimichat.webview.WebPageState
import com.garnolio.kimichat.webview.WebViewCallback
import com.garnolio.kimichat.webview.rememberWebPageState
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.expand
import kimi.shared.generated.resources.okc_replay_input_btn_make_same
import kimi.shared.generated.resources.view_chat
import kimi.shared.generated.resources.view_full
import kotlin.math.max
import kotlin.math.min
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * 分享卡片
 */
@Composable
@Preview
fun KimiMomentShareCard(
    modifier: Modifier = Modifier,
    shareCard: ChatShareCard,
    // 是否展示卡片底部的制作同款按钮，默认不展示
    cutSameBtnText: String = "",
    onCutSameClick: () -> Unit = {},
    // 是否展示查看对话按钮
    onViewChatBtnText: String = "",
    onItemClick: () -> Unit = {},
    // viewChat 点击事件
    onViewChatClick: () -> Unit = {},
) {
    // Image-list cards crop the cover and centre it. Other cards fill the width and align to the
    // top, so a tall cover shows its upper part. imgCount is 0 when there is no image list, which
    // keeps the count badge hidden.
    KimiMomentShareCardImpl(
        modifier = modifier,
        coverInfo = shareCard.coverInfo(),
        alignment = if (shareCard.hasImageList) Alignment.Center else Alignment.TopCenter,
        contentScale = if (shareCard.hasImageList) ContentScale.Crop else ContentScale.FillWidth,
        bottomBarColor = shareCard.coverDominantColor(),
        bottomBarIconUrl = shareCard.noticeIconUrl,
        bottomBarTitle = shareCard.notice,
        //有图片组，才代表左上角是有"多张"文案
        imgCount = if (shareCard.hasImageList) shareCard.imageList.items.size else 0,
        onItemClick = onItemClick,
        cutSameBtnText = cutSameBtnText,
        onCutSameClick = onCutSameClick,
        onViewChatBtnText = onViewChatBtnText,
        onViewChatClick = onViewChatClick
    )
}

/**
 * Lays out a cover box above the bottom bar, inside a Column that is clipped and bordered with the
 * same 12dp rounded shape. The card's shape depends on the cover's proportions.
 */
@Preview
@Composable
private fun KimiMomentShareCardImpl(
    modifier: Modifier = Modifier,
    coverInfo: ImageInfo,  //首张图片的信息
    alignment: Alignment = Alignment.Center,  //图片展示位置，中间对齐还是顶部对齐
    contentScale: ContentScale = ContentScale.Crop, //图片展示形变缩放类型
    bottomBarColor: Color = Color(3100634445), //底部边栏背景色
    bottomBarIconUrl: String = "https://img1.doubanio.com/favicon.ico",
    bottomBarTitle: String = "网页由 Kimi 创作",
    imgCount: Int = 1,  //图片数量
    onItemClick: () -> Unit = {},
    cutSameBtnText: String = "",  //最右边的制作同款按钮
    onCutSameClick: () -> Unit = {},
    onViewChatBtnText: String = stringResource(Res.string.view_chat),  //最右边的查看对话按钮
    onViewChatClick: () -> Unit = {}
) {
    // A cover counts as wide only when its width is greater than its height and its height is not
    // 0. The zero check stops the aspectRatio division below from dividing by zero. Example:
    // 1200x600 is wide, while 600x1200, 800x800 and any size with height 0 are not.
    val isWide = coverInfo.extra.width > coverInfo.extra.height && coverInfo.extra.height != 0
    // A wide cover lets the Column take the height of its content, which is the cover plus the
    // bar. Any other cover forces the whole card, bar included, into a square.
    Column(modifier = if(isWide){  //宽图 宽度占满，高度根据宽高比计算
        modifier.fillMaxWidth()
    }else{  //长图 或 不宽不长
        modifier.fillMaxWidth().aspectRatio(1f)
    }
        .clip(RoundedCornerShape(12.dp))
        .border(0.5.dp, KimiComposeTheme.colors.separatorsS1, RoundedCornerShape(12.dp)) //边框
    ){
        // In the square card, weight(1f) gives the cover whatever height the bottom bar leaves
        // free. The bar's height is taken out of the square rather than added to it.
        Box(modifier = if(isWide){
            //宽图按照实际宽高比展示
            Modifier.fillMaxWidth().aspectRatio(coverInfo.extra.width * 1f / coverInfo.extra.height)
        }else{
            //长图 或 不宽不长, 自由去占满Column剩余部分
            Modifier.fillMaxWidth().weight(1f)
        }){
            // The whole cover area is the target for onItemClick, and a click shows no ripple.
            AsyncImage(
                model = coverInfo.thumbnailUrl,
                contentDescription = "icon description",
                modifier = Modifier.fillMaxSize().noRippleClickable {
                    onItemClick()
                },
                alignment = alignment,
                contentScale = contentScale
            )
            // The badge shows only for two or more images, so a single image or imgCount 0 hides
            // it.
            if(imgCount > 1) {
                Box(
                    Modifier.padding(top = 8.dp, end = 8.dp)
                        .background(
                            KimiComposeTheme.colors.alwaysTransparencyTagFill,
                            RoundedCornerShape(4.dp)
                        ).heightIn(min = 20.dp).padding(horizontal = 4.dp, vertical = 1.dp)
                        .align(Alignment.TopEnd)
                ) {
                    // Shows the count followed by the unit character, so three images read "3张".
                    KimiText(
                        text = "${imgCount}张",
                        color = KimiComposeTheme.colors.alwaysWhite,
                        style = KimiComposeTheme.typography.uiC1
                    )
                }
            }
        }
        // The bar arguments after the first four are passed by name, so the spacing parameter
        // keeps its default here. The web card and the gallery pass 12.dp in that position
        // instead.
        ShareCardBottomBar(Modifier, bottomBarColor, bottomBarIconUrl, bottomBarTitle,
            cutSameBtnText = cutSameBtnText, onCutSameClick = onCutSameClick,
            onViewChatBtnText = onViewChatBtnText, onViewChatClick = onViewChatClick)
    }
}

// 信息流详情页使用
@Preview
@Composable
fun ColumnScope.KimiMomentDetailShareCard(
    modifier: Modifier = Modifier,
    pageMomentId: String,
    shareCard: ChatShareCard,
    imgClick: (String, ImagePreviewRoute) -> Unit = { _, _ -> },
    onExpandBtnClick: (String) -> Unit = { },  //网页 展开按钮点击后执行
    onRightBtnClick: (String) -> Unit = { },  //网页 右边查看对话 按钮点击后执行
    onCutSameBtnClick: (String, String, String) -> Unit = { _, _, _ -> }, //图片底部 第一个同款按钮点击后执行
    onBottomActionClick: (PreviewBottomAction, ImagePreviewState) -> Unit = { _, _ -> },  //图片底部 分享、保存、更多菜单点击后执行

) {
    // Web info takes priority. A card that has both web info and images shows only the web page.
    if(shareCard.hasWebInfo()){ //网页模式

        // The make-same button always has text in web mode. Its click passes the prompt and file
        // id with an empty ratio string. The view-chat text is empty when the card has an OKC
        // artifact.
        WebCard(
            modifier = modifier,
            coverUrl = shareCard.coverInfo().originUrl,
            url = shareCard.url(),
            bottomBarColor = shareCard.coverDominantColor(),
            bottomBarIconUrl = shareCard.noticeIconUrl,
            bottomBarTitle = shareCard.notice,

            cutSameBtnText = stringResource(Res.string.okc_replay_input_btn_make_same),  //制作同款
            onCutSameClick = {
                onCutSameBtnClick(shareCard.getCutSamePrompt(), shareCard.getCutSameFileId(), "")
            },
            onViewChatBtnText = if(!shareCard.hasOkcArtifact)
                stringResource(Res.string.view_chat)
            else
                "",
            //有OkcArtifact，不展示右边的查看对话
            onViewChatClick = {
                onRightBtnClick(it)
            },
            onExpandBtnClick = {
                onExpandBtnClick(it)
            }
        )
    }else if(shareCard.hasImageList && shareCard.imageList.items.isNotEmpty()){  //图集模式
        // The arguments are positional. The two lambdas forward the make-same values (prompt,
        // fileId, ratio) and the view-chat call unchanged.
        ImagesCard(
            pageMomentId,
            shareCard, modifier, imgClick,
            { prompt, fileId, ratio ->
                onCutSameBtnClick(prompt, fileId, ratio)
            }, {
                // The gallery always calls this with an empty string (see the view-chat lambda in
                // ImagesCard), while the web card passes its url.
                onRightBtnClick(it)
            }, onBottomActionClick
        )
    }
}

/**
 * Builds a pager over the card's images with a page badge, dots and an overlaid bottom bar whose
 * colour follows the current page. It also restores the page the image preview was closed on.
 */
@Composable
private fun ColumnScope.ImagesCard(
    pageMomentId: String,
    shareCard: ChatShareCard,
    modifier: Modifier,
    imgClick: (String, ImagePreviewRoute) -> Unit,
    onCutSameBtnClick: (String, String, String) -> Unit = { _, _, _ -> }, //图片底部 同款按钮点击后执行
    onViewChatClick: (String) -> Unit,
    onBottomActionClick: (PreviewBottomAction, ImagePreviewState) -> Unit = { _, _ -> },  //图片底部 分享、保存、更多菜单点击后执行
){
    val itemCount = shareCard.imageList.items.size
    // The early return comes before rememberPagerState and before imageList[0] is read. With an
    // empty list, that read below would throw.
    if (itemCount == 0) return
    val imageList = shareCard.imageList.items
    // The pageCount lambda captures itemCount from this composition.
    val pagerState = rememberPagerState(pageCount = { itemCount })

    // 预览图片返回刷新页面，选中之前预览的图片
    LaunchedEffect(imagePreviewExitIndex[pageMomentId]){
        // The effect's key is this moment's stored exit index, so a newly written index starts the
        // effect again.
        if (imagePreviewExitIndex.containsKey(pageMomentId)) {
            // A missing value falls back to -1, which fails the range check below.
            val index = imagePreviewExitIndex[pageMomentId] ?: -1
            // Example: with 3 images, a stored 5 causes no scroll, but the entry is still removed.
            if (index >= 0 && index < itemCount) {
                // Jumps straight to the page with no animation.
                pagerState.scrollToPage(index)
            }
            // The entry is removed whether or not it was valid, so the same index is never applied
            // on a later run.
            imagePreviewExitIndex.remove(pageMomentId)
        }
    }

    // Height over width of the first image sets the gallery's proportions for all pages. Example:
    // 1080 wide and 1440 high gives 1.333.
    val ratio = if (imageList[0].imageInfo.extra.width > 0) {
        imageList[0].imageInfo.extra.height  * 1f / imageList[0].imageInfo.extra.width
    } else {
        // A zero or negative width gives 0f, which the pager's clamp raises to half the window
        // width.
        0f
    }
    // The bottom bar and each page are passed as slots. Both read pagerState, so they follow
    // swipes.
    KimiMomentDetailImagePager(
        modifier = modifier,
        pagerState = pagerState,
        ratio = ratio,
        buttonBarContent = {
            //底部栏颜色跟随当前页
            val bottomBarColor = remember {
                // derivedStateOf reads currentPage, so the bar colour updates on swipe. Because
                // remember has no keys, the state keeps the itemCount and imageList from the first
                // composition.
                derivedStateOf { imagesBottomBarColor(pagerState, itemCount, imageList) }
            }
            val onBottomCutSame = {
                val info =
                    if (pagerState.currentPage >= 0 && pagerState.currentPage < itemCount)
                        imageList[pagerState.currentPage].imageInfo else ImageInfo()
                onCutSameBtnClick(
                    shareCard.getCutSamePrompt(pagerState.currentPage),
                    shareCard.getCutSameFileId(pagerState.currentPage),
                    toRatioString(info.extra.width, info.extra.height)
                )
            }
            ShareCardBottomBar(
                Modifier.align(Alignment.BottomCenter),
                bottomBarColor.value,
                shareCard.noticeIconUrl,
                shareCard.notice,
                12.dp,
                stringResource(Res.string.okc_replay_input_btn_make_same),  //制作同款
                onBottomCutSame,
                stringResource(Res.string.view_chat),
                {
                    // Gallery view-chat clicks carry an empty string rather than a url.
                    onViewChatClick("")
                })
        }, pageContent = { page ->
            val imageInfo = imageList[page].imageInfo
            MomentDetailImageItem(
                Modifier,
                imageInfo.thumbnailUrl,
                onItemClick = {
                    val imageBundle ={
                        shareCard.imageList.toImageBundle(
                            imageIndex = page, enterFrom = "moment_detail",
                            pageMomentId = pageMomentId,
                            onClose = {
                                    page ->
                            //查看大图左右滑动图片 切换 返回到当前页面，保存当前最后一次 pagerState滑动停留的page 让当前页面切换到大图停留的page
                                if (page >= 0 &&
                                    page < imageList.size &&
                                    pagerState.currentPage != page ) {
                                    // The index is stored only when the preview closed on a
                                    // different page from the one the pager shows. Example: open
                                    // page 1, swipe to page 3 in the preview, then close; 3 is
                                    // stored and the effect in ImagesCard scrolls to it.
                                    imagePreviewExitIndex[pageMomentId] = page
                                }
                            },
                            //分享、保存、更多点击事件
                            onAction = onBottomActionClick
                        )
                    }
                    //指定本地指定的imageBundle启动图片预览
                    imgClick(
                        imageInfo.fileId,
                        ImagePreviewRoute(imageBundle(), imageInfo.fileId)
                    )
                }
            )
        })
}


// 图片组详情页使用
@Composable
fun ColumnScope.KimiMomentDetailImagePager(
    modifier: Modifier = Modifier,
    pagerState: PagerState,
    ratio: Float,
    buttonBarContent: @Composable BoxScope.() -> Unit = {},
    pageContent: @Composable PagerScope.(Int) -> Unit,
) {
    // The window width is converted from dp to pixels so that the height clamp below is worked out
    // in pixels.
    val pxWidth = kimiWindowSize.widthDp.toPx()
    // Clamps width × ratio between half and four thirds of the width. Example with a 1000px width:
    // ratio 1.333 gives about 1333; ratio 0.5625 gives 562.5; ratio 0 is raised to 500; ratio 2 is
    // capped at about 1333.
    val boxHeight = min(max(pxWidth * ratio, (pxWidth / 2)), (pxWidth * 4 / 3))
    val boxHeightDp = boxHeight.toDp()
    val itemCount = pagerState.pageCount
    // heightIn sets only a maximum, so pages whose content is shorter leave the box shorter.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(max = boxHeightDp)
    ) {
        // Top alignment keeps shorter pages against the top edge of the box.
        HorizontalPager(
            state = pagerState,
            verticalAlignment = Alignment.Top,
            pageContent = pageContent
        )

        // A single image shows neither the "n/total" badge nor the dots.
        if (itemCount > 1) {
            Box(
                Modifier.padding(top = 16.dp, end = 16.dp)
                    .background(KimiComposeTheme.colors.alwaysTransparencyTagFill,
                        RoundedCornerShape(4.dp))
                    .heightIn(min = 20.dp)
                    .padding(horizontal = 4.dp, vertical = 1.dp).align(Alignment.TopEnd))
            {
                // The label is one-based. Example: page 0 of 4 reads "1/4".
                KimiText(text = "${ (pagerState.currentPage % itemCount) + 1}/$itemCount",
                    color = KimiComposeTheme.colors.alwaysWhite,
                    style = KimiComposeTheme.typography.uiC1
                )
            }
        }
        // The bar slot is drawn after the pager in the same Box, so it sits on top of the pages.
        // ImagesCard aligns it to the bottom centre.
        this.buttonBarContent()
    }
    // The dots sit below the Box. They are centred through the ColumnScope receiver, which is why
    // this is a ColumnScope extension.
    if (itemCount > 1) {
        // Dots are 5dp and use the same modulo page as the badge.
        DotPagerIndicator(
            Modifier
                .padding(top = 12.dp).align(Alignment.CenterHorizontally),
            indicatorSize = 5.dp,
            pageCount = itemCount,
            currentPage = pagerState.currentPage % itemCount,
            selectedColor = KimiComposeTheme.colors.labelsPrimary,
            inactiveColor = KimiComposeTheme.colors.fillsF3
        )
    }
}

// 图片组详情页使用
@Preview
@Composable
fun MomentDetailImageItem(
    modifier: Modifier = Modifier,
    coverUrl: String = "https://img3.doubanio.com/view/photo/l/public/p2924195527.webp",
    onItemClick: () -> Unit = {},
) {
    // Each page fills the pager's page size, and the image is centred within it.
    Box(modifier = modifier.fillMaxSize()) {
        // The image fills the width. Its click target has a rounded ripple with 4dp corners and
        // uses the theme's pressed and normal fills.
        SubcomposeAsyncImage(
            model = coverUrl,
            contentDescription = "image description",
            modifier = Modifier.fillMaxWidth()
                .align(Alignment.Center)
                .roundRippleClickable(
                    cornerRadius = CornerRadius(4.dp.toPx(), 4.dp.toPx()),
                    offset = Offset(0f, 0f),
                    pressColor = KimiComposeTheme.colors.fillsF2,
                    normalColor = KimiComposeTheme.colors.fillsF1
                ) {
                    // The same click lambda covers the image's whole visible area. The hover
                    // pointer below shows a hand.
                    onItemClick()
                }
                .pointerHoverIcon(PointerIcon.Hand),

            onSuccess = { },
        )
    }
}

/**
 * Shows a live web page above a gradient with a "view full" button, then the bottom bar. The
 * page's height stays between half and four thirds of the window width.
 */
@Preview
@Composable
private fun WebCard(
    modifier: Modifier = Modifier,
    coverUrl: String = "",  //暂未使用
    url: String,
    bottomBarColor: Color,
    bottomBarIconUrl: String,
    bottomBarTitle: String,
    // 是否展示卡片底部的制作同款按钮，默认不展示
    cutSameBtnText: String = "",
    onCutSameClick: () -> Unit = {},
    // 是否展示查看对话按钮
    onViewChatBtnText: String = "",
    onViewChatClick: (String) -> Unit,
    onExpandBtnClick: (String) -> Unit = {}
) {
    //网页最大高度规则
    val widthDp = kimiWindowSize.widthDp
    // These bounds are in dp, unlike the pager, which works in pixels. Example: a 400dp-wide
    // window allows 200dp to about 533dp.
    Column(modifier = modifier
        .fillMaxWidth()
        .heightIn(min = widthDp / 2, max = widthDp * 4 / 3)
    ) {
        // weight(1f) gives the web page whatever height the bottom bar leaves within those bounds.
        Box(modifier = Modifier.fillMaxWidth().weight(1f)) {

            // The page state is built from the card's url. onInit installs a WebViewCallback
            // subclass that overrides nothing.
            val webState = rememberWebPageState(
                url,
                url,
                // The card page keeps the default page settings (text selection, force-dark,
                // transparent background and fake-browser options have no desktop setting).
                config = remember { WebPageState.Config() },
                onInit = {
                    webViewCallback = object : WebViewCallback() {}
                }
            )
            // Draws the page first, so the gradient and button below are layered over it.
            WebPage(
                state = webState
            )

            // A 76dp strip at the bottom fades from transparent to 20% black, so the white "view
            // full" button stands out against the page.
            Box(modifier = Modifier
                .fillMaxWidth()
                .height(76.dp)
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            Color.Black.copy(alpha = 0.0f), Color.Black.copy(alpha = 0.2f)
                        )
                    )
                ).align(Alignment.BottomCenter)){
                //查看完整 按钮
                Row(
                    modifier = Modifier.padding(bottom = 16.dp).heightIn(min = 32.dp)
                        .background(KimiComposeTheme.colors.alwaysWhite, RoundedCornerShape(12.dp))
                        .padding(horizontal = 10.dp, vertical = 6.dp).align(Alignment.BottomCenter)
                        .kimiClick { onExpandBtnClick(url) },
                    verticalAlignment = Alignment.CenterVertically
                ){
                    // A black 18dp expand icon on the white pill. It has no content description,
                    // since the label next to it gives the meaning.
                    Icon(painter = painterResource(Res.drawable.expand),
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = KimiComposeTheme.colors.alwaysBlack
                    )
                    // Sets a 4dp gap between the icon and the label.
                    Spacer(modifier = Modifier.width(4.dp))
                    // Clicking anywhere on this row passes the card's url to onExpandBtnClick.
                    KimiText(text = stringResource(Res.string.view_full),
                        modifier = Modifier,
                        color = KimiComposeTheme.colors.alwaysBlack,
                        style = KimiComposeTheme.typography.uiB2Emphasized
                    )
                }

            }
        }
        // The fifth positional argument is 12.dp, the same value the gallery passes to its bar.
        ShareCardBottomBar(Modifier, bottomBarColor, bottomBarIconUrl, bottomBarTitle, 12.dp,
            cutSameBtnText, onCutSameClick, onViewChatBtnText, {
                // Hands this card's url to the view-chat callback.
                onViewChatClick(url)
            })
    }
}

/**
 * Colour of the bottom bar of an image card: the dominant colour of the image on the current
 * page, or Unspecified when the page lies outside the list.
 */
private fun imagesBottomBarColor(
    pagerState: PagerState,
    itemCount: Int,
    imageList: List<ChatShareCard.ImageWithDominantColor>,
): Color {
    // Reads currentPage, which makes the derivedStateOf in ImagesCard track page changes.
    val page = pagerState.currentPage
    // Checks both itemCount and imageList.size, since each can be captured separately by the
    // caller.
    return if (page in 0 until itemCount && page < imageList.size) {
        // The current page's dominant colour is converted to a Color by parse.
        imageList[page].dominantColor.parse()
    } else {
        // Example: with 3 images, any page outside 0..2 gives Unspecified.
        Color.Unspecified
    }
}
