/*
 * Holds one composable lambda that draws the heading of a lazy staggered grid of related moments.
 * It is a full-width box with 4 dp side padding and 8 dp above and below, and it centers a single
 * line of localized title text.
 */
package com.garnolio.kimichat.community.ui.detail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.relate_moments

import org.jetbrains.compose.resources.stringResource

internal object SimilarMomentsGridLambdas {
    /**
     * Declared as a var, so the content can be reassigned. The LazyStaggeredGridItemScope receiver
     * lets it run as the content of a grid item.
     */
    internal var relatedMomentsTitle: @Composable LazyStaggeredGridItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 4.dp)
                .padding(top = 8.dp, bottom = 8.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The text is capped at one line and ends with an ellipsis when the localized title is
            // wider than the box.
            KimiText(
                text = stringResource(Res.string.relate_moments),
                color = KimiComposeTheme.colors.labelsPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = KimiComposeTheme.typography.uiT2Emphasized,
            )
        }
    }
}
