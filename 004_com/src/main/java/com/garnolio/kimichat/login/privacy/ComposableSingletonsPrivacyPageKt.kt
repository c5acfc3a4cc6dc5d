/*
 * Builds a privacy intro screen from composable lambdas held as properties. It shows a logo, title
 * and description, then a scrolling list of three feature rows, then a bottom bar. Each row lambda
 * passes one icon and two string resources to SplashDescItem. privacyPageContent calls the row
 * lambdas from its list items, passing the item scope as receiver.
 */
package com.garnolio.kimichat.login.privacy

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.assisted_creation
import kimi.shared.generated.resources.assisted_creation_content
import kimi.shared.generated.resources.file_analysis
import kimi.shared.generated.resources.file_analysis_content
import kimi.shared.generated.resources.icon_splash_faq
import kimi.shared.generated.resources.icon_splash_file
import kimi.shared.generated.resources.icon_splash_kimi
import kimi.shared.generated.resources.icon_splash_web
import kimi.shared.generated.resources.intelligent_search
import kimi.shared.generated.resources.intelligent_search_content
import kimi.shared.generated.resources.privacy_page_content
import kimi.shared.generated.resources.privacy_page_title

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * The lambdas live as properties of one object, so each is built once and the same instance is
 * reused on every recomposition.
 */
object ComposableSingletonsPrivacyPageKt {
    /**
     * Typed as a LazyItemScope extension so it can be invoked directly inside an item block; its
     * resources resolve when that item composes.
     */
    val intelligentSearchItem: @Composable (LazyItemScope.() -> Unit) = @Composable { SplashDescItem(Res.drawable.icon_splash_faq, stringResource(Res.string.intelligent_search), stringResource(Res.string.intelligent_search_content)) }

    val fileAnalysisItem: @Composable (LazyItemScope.() -> Unit) = @Composable { SplashDescItem(Res.drawable.icon_splash_file, stringResource(Res.string.file_analysis), stringResource(Res.string.file_analysis_content)) }

    val assistedCreationItem: @Composable (LazyItemScope.() -> Unit) = @Composable { SplashDescItem(Res.drawable.icon_splash_web, stringResource(Res.string.assisted_creation), stringResource(Res.string.assisted_creation_content)) }

    /**
     * The outer column paints the surface color and fills the width. It keeps clear of the system
     * bars and pads 28dp on each side and 8dp at the bottom, centering its children horizontally.
     */
    val privacyPageContent: @Composable (() -> Unit) = @Composable { Column(Modifier.background(KimiComposeTheme.colors.mainSurface).fillMaxWidth().systemBarsPadding().padding(start = 28.dp, top = 0.dp, end = 28.dp, bottom = 8.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        // On wide screens the 800dp cap keeps the header a centered block, while its content lines
        // up on the start edge.
        Column(Modifier.sizeIn(maxWidth = 800.dp).fillMaxWidth(), horizontalAlignment = Alignment.Start) {
            Spacer(Modifier.height(44.dp))
            Image(painterResource(Res.drawable.icon_splash_kimi), "Logo", Modifier.width(64.dp).height(64.dp))
            KimiText(stringResource(Res.string.privacy_page_title), Modifier.fillMaxWidth(), KimiComposeTheme.colors.textPrimary, fontSize = 24.sp, fontWeight = FontWeight.SemiBold)
            // offset only shifts the drawn text down 8dp and adds no layout space, so the 40dp gap
            // below is measured from the text's unshifted position.
            KimiText(stringResource(Res.string.privacy_page_content), Modifier.fillMaxWidth().offset(y = 8.dp), KimiComposeTheme.colors.textSecondary, fontSize = 16.sp)
        }
        Spacer(Modifier.height(40.dp))
        // weight(1f) gives the list whatever height the header and bottom bar leave, so only the
        // feature rows scroll and the bar stays at the foot of the screen.
        LazyColumn(Modifier.weight(1f).sizeIn(maxWidth = 800.dp)) {
            item {
                ComposableSingletonsPrivacyPageKt.intelligentSearchItem.invoke(this)
            }
            item {
                ComposableSingletonsPrivacyPageKt.fileAnalysisItem.invoke(this)
            }
            item {
                ComposableSingletonsPrivacyPageKt.assistedCreationItem.invoke(this)
            }
        }
        // Measured at its natural height, the remaining space goes to the weighted list above it.
        SplashBottomBar()
    }
}
}
