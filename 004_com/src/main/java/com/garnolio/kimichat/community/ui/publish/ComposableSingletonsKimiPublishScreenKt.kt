/*
 * Holds two composable lambdas as fields of one object, so each lambda is built once and shared by
 * every caller. One is a spacer for lazy list items. The other is the title shown in the publish
 * screen's top bar.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.publish_top_bar_text

import org.jetbrains.compose.resources.stringResource

object ComposableSingletonsKimiPublishScreenKt {

    /**
     * The receiver is LazyItemScope, so this can only run as the content of a lazy list item. It
     * adds a 12 dp vertical gap.
     */
    internal val spacerLambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(12.dp))
    }

    /**
     * The title string is looked up in the shared resources each time this composes, then styled
     * with the theme's page-title type and primary label color.
     */
    internal val topBarTextLambda: @Composable () -> Unit = {
        KimiText(
            text = stringResource(Res.string.publish_top_bar_text),
            style = KimiComposeTheme.typography.uiPageTitle,
            color = KimiComposeTheme.colors.labelsPrimary
        )
    }

}
