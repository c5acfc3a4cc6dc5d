/*
 * Draws a tappable row summarizing web search results: a stack of small icons followed by a
 * one-line count of web pages. The class is itself a composable function of
 * AnimatedVisibilityScope, so it can stand in for that content lambda, and every input comes
 * through the constructor.
 */
package com.garnolio.kimichat.chat.ui.section

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.chat.model.SearchPlusMessage
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.animate.AnimatedMultiAvatars
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.number_of_web_pages
import org.jetbrains.compose.resources.stringResource

/**
 * Two separate lists feed the row. The label counts urlList, while the icons come from
 * urlListFinal, so the icons shown and the number shown can differ.
 */
private class SearchTargetWebPagesContent(
    val isLast: Boolean,
    val onSearchLogoClick: () -> Unit,
    val urlList: List<SearchPlusMessage>,
    val urlListFinal: State<List<String>>
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // With isLast true the bottom padding drops to 0.dp, so the final row adds no trailing
        // gap. The whole row forwards taps to onSearchLogoClick.
        Row(
            modifier = Modifier
                .padding(top = 12.dp, bottom = if (isLast) 0.dp else 12.dp)
                .kimiClick(onClick = { onSearchLogoClick() }),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Reading urlListFinal.value here subscribes this composable to the state, so a new
            // URL list recomposes the icons.
            AnimatedMultiAvatars(
                modifier = Modifier.padding(end = 8.dp),
                icons = urlListFinal.value,
                count = 5,
                borderColor = KimiComposeTheme.colors.bgPrimary,
                borderWidth = 1.5.dp,
                iconSize = 16.dp,
            )
            // A weight with fill = false lets the label take only the width it needs but shrink
            // when space runs out. At that point the ellipsis cuts it to one line instead of
            // wrapping.
            KimiText(
                modifier = Modifier.weight(1f, fill = false),
                text = stringResource(
                    Res.string.number_of_web_pages,
                    urlList.size
                ),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = TextStyle(
                    color = KimiComposeTheme.colors.labelsSecondary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(400),
                    lineHeight = 20.sp
                ),
            )
        }
    }
}
