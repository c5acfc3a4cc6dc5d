/*
 * Builds the Compose pieces of a welcome screen with a privacy-consent step. PrivacyPage turns the
 * view model's collected state into a root UI state and hands it to KimiPageRoot under the page
 * name "Welcome". SplashBottomBar shows a tip line, picked by a device check, above a full-width
 * button whose tap records privacy agreement through PrivacyManager. SplashDescItem draws one
 * feature row with an icon, a title and a description, and defaults to the intelligent-search
 * entry.
 */
package com.garnolio.kimichat.login.privacy

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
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
import com.garnolio.kimichat.isOPPO
import com.garnolio.kimichat.account.PrivacyManager
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.chat.viewmodel.MainViewModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_splash_faq
import kimi.shared.generated.resources.experience_now
import kimi.shared.generated.resources.intelligent_search
import kimi.shared.generated.resources.intelligent_search_content
import kimi.shared.generated.resources.splash_bottom_tip_1
import kimi.shared.generated.resources.splash_bottom_tip_2
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun PrivacyPage(model: MainViewModel) {
    val state = rememberRootUiState(model.collectAndroidModel())

    KimiPageRoot(modifier = Modifier, state = state, info = PageInfo("Welcome")) {

    }
}

/**
 * The "experience now" button is the only action on the splash page: it records the privacy
 * consent, and the licence-result event it emits moves the app on.
 */
private fun splashBottomBarClick() {
    // Each tap calls this again, because nothing in this file blocks repeated taps.
    PrivacyManager.setPrivacyAgreed()
}

@Composable
fun SplashBottomBar() {
    // sizeIn comes before fillMaxWidth, so the column fills the width only up to 800dp. A 360dp
    // phone gets 360dp, while a 1000dp-wide window gets 800dp, and the children are centred within
    // it.
    Column(
        modifier = Modifier.sizeIn(maxWidth = 800.dp).fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // When isOPPO() is true, tip_1 is shown, otherwise tip_2. Both strings are resolved during
        // composition, so the text follows the current resource locale.
        val prefix = if (isOPPO()){
            stringResource(Res.string.splash_bottom_tip_1)
        }else{
            stringResource(Res.string.splash_bottom_tip_2)
        }
        KimiText(
            text = prefix,
            modifier = Modifier.fillMaxWidth().padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 14.dp),
            style = TextStyle(
                fontSize = 12.sp,
                color = KimiComposeTheme.colors.textInvert,
                textAlign = TextAlign.Center,
                lineHeight = 18.sp
            ),
        )
        // Padding comes before height and background, so the 8dp side and bottom gaps stay outside
        // the coloured area. The brand-coloured rectangle is 46dp tall and 16dp narrower than the
        // column. The click modifier comes last, so only that rectangle takes taps.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 8.dp)
                .height(46.dp)
                .background(
                    KimiComposeTheme.colors.brandNormal,
                    RoundedCornerShape(7.dp)
                )
                .noRippleClickable { splashBottomBarClick() },
            contentAlignment = Alignment.Center
        ) {
            KimiText(stringResource(Res.string.experience_now), color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.SemiBold,)
        }
    }
}

/**
 * The defaults call stringResource, so they are resolved in composable scope at the call site.
 * Calling with no arguments gives the intelligent-search row.
 */
@Composable
fun SplashDescItem(
    id: DrawableResource = Res.drawable.icon_splash_faq,
    title: String = stringResource(Res.string.intelligent_search),
    desc: String = stringResource(Res.string.intelligent_search_content),
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Every item uses the same "Logo" description, whatever drawable is passed in.
        Image(
            painter = painterResource(id),
            contentDescription = "Logo",
            modifier = Modifier.width(32.dp).height(32.dp)
        )
        // The text starts 16dp after the 32dp icon. With the row's 12dp horizontal padding, that
        // puts it 60dp from the row's left edge.
        Column(
            modifier = Modifier.padding(start = 16.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            KimiText(
                text = title,
                modifier = Modifier.fillMaxWidth(),
                color = KimiComposeTheme.colors.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )

            // The 6dp top padding separates the smaller, secondary-coloured description from the
            // title above it.
            KimiText(
                text = desc,
                modifier = Modifier.fillMaxWidth().padding(start = 0.dp, top = 6.dp, end = 0.dp, bottom = 0.dp),
                color = KimiComposeTheme.colors.textSecondary,
                fontSize = 14.sp,
            )
        }
    }
}
