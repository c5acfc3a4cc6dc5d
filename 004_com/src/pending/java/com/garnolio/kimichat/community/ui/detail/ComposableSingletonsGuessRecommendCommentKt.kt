/*
 * Supplies one composable lambda for a lazy list item that shows the localized
 * community_comment_guess_preview string on a single line, in the theme's tertiary label color and
 * uiB2 typography.
 */
package com.garnolio.kimichat.community.ui.detail

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.community_comment_guess_preview

import org.jetbrains.compose.resources.stringResource

internal object `ComposableSingletons$GuessRecommendCommentKt` {
    /**
     * A 12 dp start padding and centered alignment are applied together, and maxLines = 1 keeps
     * the text to one line.
     */
    internal var `lambda$539392936`: @Composable LazyItemScope.() -> Unit = {
        KimiText(
            text = stringResource(Res.string.community_comment_guess_preview),
            modifier = Modifier.padding(start = 12.dp),
            color = KimiComposeTheme.colors.labelsTertiary,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = KimiComposeTheme.typography.uiB2,
        )
    }
}
