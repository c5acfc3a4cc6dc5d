/*
 * Builds the welcome screen shown before entry: a header with logo, title and body text, a
 * scrollable list of three feature rows, and a bottom bar with a tip and a confirm button.
 * PrivacyPage derives the root UI state from the MainViewModel and hands the same view model to
 * SplashBottomBar, whose button click passes it to SplashBottomBarClick. SplashDescItem draws one
 * icon-title-description row and is reused for each feature. All content sits inside KimiPageRoot,
 * which receives the UI state and a page name.
 */
package com.garnolio.kimichat.login.privacy

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.chat.viewmodel.MainViewModel
import com.garnolio.kimichat.isOPPO
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.experience_now
import kimi.shared.generated.resources.icon_splash_faq
import kimi.shared.generated.resources.icon_splash_kimi
import kimi.shared.generated.resources.icon_splash_picture
import kimi.shared.generated.resources.intelligent_post
import kimi.shared.generated.resources.intelligent_post_content
import kimi.shared.generated.resources.intelligent_search
import kimi.shared.generated.resources.intelligent_search_content
import kimi.shared.generated.resources.privacy_page_content
import kimi.shared.generated.resources.privacy_page_title
import kimi.shared.generated.resources.splash_bottom_tip_1
import kimi.shared.generated.resources.splash_bottom_tip_2
import kimi.shared.generated.resources.text_creative_thinking
import kimi.shared.generated.resources.text_creative_thinking_content
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun PrivacyPage(viewModel: MainViewModel) {
    // The model returned by collectAndroidModel is wrapped by rememberRootUiState, so the
    // resulting state is kept across recompositions of this page.
    val state = rememberRootUiState(viewModel.collectAndroidModel())
    // The page name given to KimiPageRoot is the fixed string "Welcome", not a name based on the
    // privacy title.
    val pageInfo : PageInfo = PageInfo(pageName = "Welcome")
    KimiPageRoot(modifier = Modifier, uiState = state, pageInfo = pageInfo) {
        //背景
        Column(
            modifier = Modifier
                .background(KimiComposeTheme.colors.mainSurface)
                .fillMaxWidth()
                .systemBarsPadding()
                .padding(start = 28.dp, top = 0.dp, end = 28.dp, bottom = 8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // sizeIn before fillMaxWidth caps the header at 800dp; on a 1200dp-wide window (1144dp
            // after the 28dp side paddings) it stays 800dp and the outer column centres it.
            Column(
                modifier = Modifier
                    .sizeIn(maxWidth = 800.dp)
                    .fillMaxWidth(),
                horizontalAlignment = Alignment.Start
            ) {
                // Adds fixed top space between the system-bar inset and the logo.
                Spacer(modifier = Modifier.height(44.dp))
                Image(
                    painter = painterResource(Res.drawable.icon_splash_kimi),
                    contentDescription = "Logo",
                    modifier = Modifier.width(64.dp).height(64.dp)
                )
                KimiText(
                    text = stringResource(Res.string.privacy_page_title),
                    modifier = Modifier.fillMaxWidth(),
                    color = KimiComposeTheme.colors.textPrimary,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                // offset moves the body text down 8dp only when drawn, without changing its
                // measured size, so the following 40dp spacer is not pushed down and the text's
                // last 8dp overlaps it.
                KimiText(
                    text = stringResource(Res.string.privacy_page_content),
                    modifier = Modifier
                        .fillMaxWidth()
                        .offset(y = 8.dp),
                    color = KimiComposeTheme.colors.textSecondary,
                    fontSize = 16.sp,
                )
            }
            // Separates the header block from the feature list.
            Spacer(modifier = Modifier.height(40.dp))
            // weight(1f) gives the list the height left after the header, spacer and bottom bar,
            // which keeps the bottom bar at the bottom; when that height is too small for the
            // three rows, the list scrolls.
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .sizeIn(maxWidth = 800.dp)
            ) {
                // Each feature is its own lazy item, so a row is only composed while it is
                // visible.
                item {
                    SplashDescItem(
                        resource = Res.drawable.icon_splash_faq,
                        s = stringResource(Res.string.intelligent_search),
                        s1 = stringResource(Res.string.intelligent_search_content)
                    )
                }
                item {
                    SplashDescItem(
                        resource = Res.drawable.icon_splash_kimi,
                        s = stringResource(Res.string.intelligent_post),
                        s1 = stringResource(Res.string.intelligent_post_content)
                    )
                }
                item {
                    SplashDescItem(
                        resource = Res.drawable.icon_splash_picture,
                        s = stringResource(Res.string.text_creative_thinking),
                        s1 = stringResource(Res.string.text_creative_thinking_content)
                    )
                }
            }
            // Placed after the weighted list in the same column, so it is laid out below the list
            // and keeps its own height.
            SplashBottomBar(viewModel = viewModel)
        }
    }
}

@Composable
fun SplashBottomBar(viewModel: MainViewModel) {
    Column(
        modifier = Modifier
            .sizeIn(maxWidth = 800.dp)
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The tip text is chosen by isOPPO(): tip 1 when it returns true, tip 2 otherwise.
        KimiText(
            text = if (isOPPO()) {
                stringResource(Res.string.splash_bottom_tip_1)
            } else stringResource(Res.string.splash_bottom_tip_2),
            style = TextStyle(
                color = KimiComposeTheme.colors.textInvert,
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
                lineHeight = 18.sp,
            ),
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 14.dp)
        )
        // Padding is applied before height and background, so the coloured, rounded and clickable
        // area is the inner 46dp strip; the 8dp side and bottom margins stay uncoloured, and a tap
        // on them does not trigger SplashBottomBarClick.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 8.dp)
                .height(46.dp)
                .background(
                    color = KimiComposeTheme.colors.brandNormal,
                    shape = RoundedCornerShape(7.dp)
                )
                .noRippleClickable { SplashBottomBarClick(viewModel) }
            , // 留出左右间距
            contentAlignment = Alignment.Center // 内容居中对齐
        ) {

            // The label is fixed to white instead of a theme colour, so it stays readable on the
            // brand-coloured button.
            KimiText(
                text =  stringResource(Res.string.experience_now),
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}

/**
 * Draws one feature row from an icon, a title (s) and a description (s1). The defaults are read
 * with stringResource, which is allowed because a composable's parameter defaults are evaluated in
 * composable scope; PrivacyPage passes all three arguments, so the defaults only apply to other
 * callers.
 */
@Composable
fun SplashDescItem(resource : DrawableResource = Res.drawable.icon_splash_faq, s: String = stringResource(Res.string.intelligent_search), s1: String = stringResource(Res.string.intelligent_search_content)) {
    // verticalAlignment Top keeps the icon level with the title when the description wraps onto
    // several lines.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Image(
            painter = painterResource(resource),
            contentDescription = "Logo",
            modifier = Modifier.width(32.dp).height(32.dp)
        )
        // The 16dp start padding separates the text from the 32dp icon, and the column takes the
        // rest of the row width.
        Column(
            modifier = Modifier.padding(start = 16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            KimiText(
                text = s,
                color = KimiComposeTheme.colors.textPrimary,
                fontSize = 16.sp,
                modifier = Modifier.fillMaxWidth(),
                fontWeight = FontWeight.SemiBold,
            )
            // The 6dp top padding sets the gap between the title and the smaller description text.
            KimiText(
                text = s1,
                color = KimiComposeTheme.colors.textSecondary,
                fontSize = 14.sp,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 6.dp)
            )
        }
    }
}
