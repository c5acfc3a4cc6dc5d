/*
 * Renders search targets as a wrapping row of clickable chips, with a counter of shown versus
 * total targets below them. The whole block appears only while a search is running or once it is
 * done. Chips come from `expanded`, which defaults to all of `targets`, and the counter compares
 * the two sizes.
 */
package com.garnolio.kimichat.chat.ui.block

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Declared in the other parts of this file:
//
// @Composable private fun SearchTargetItem(target: String, onSearchTargetClick: (String) -> Unit)

@Composable
private fun SearchTargetFlow(
    modifier: Modifier = Modifier,
    targetExpanded: Boolean = false,
    targetRunning: Boolean = false,
    targetDone: Boolean = false,
    targets: List<String> = emptyList(),
    isExpanded: Boolean = false,
    expanded: List<String> = targets,
    onSearchTargetClick: (String) -> Unit = {},
    onCollapse: () -> Unit = {},
) {
    // Holds the latest `expanded` list for the counter text, so the counter shows the current chip
    // count.
    val shownTargets by rememberUpdatedState(expanded)

    // When both targetRunning and targetDone are false, nothing is drawn.
    AnimatedVisibility(
        visible = targetRunning || targetDone,
        modifier = modifier,
    ) {
        Column {
            // With targetExpanded true, size changes jump instead of animating.
            Column(
                modifier = Modifier
                    .then(if (targetExpanded) Modifier else Modifier.animateContentSize())
            ) {
                // Search keyword chips
                if (expanded.isNotEmpty()) {
                    FlowRow(
                        modifier = Modifier.fillMaxWidth().padding(top = 8.dp, end = 12.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // Each string becomes one chip, so duplicate strings give duplicate chips.
                        // A click passes that string to onSearchTargetClick.
                        expanded.forEach { target ->
                            SearchTargetItem(target = target, onSearchTargetClick = onSearchTargetClick)
                        }
                    }
                }
            }

            // The counter shows only once the search is done and there are targets. With
            // targetExpanded true it fades in over 1 ms instead of 300 ms. On exit it fades out
            // over 10 ms and shrinks.
            AnimatedVisibility(
                visible = targets.isNotEmpty() && targetDone,
                enter = fadeIn(tween(if (targetExpanded) 1 else 300)),
                exit = fadeOut(tween(10)) + shrinkVertically(),
            ) {
                // For example, 3 chips out of 5 targets reads "3/5". A click calls onCollapse only
                // when isExpanded is true.
                BasicText(
                    text = "${shownTargets.size}/${targets.size}",
                    modifier = Modifier.padding(top = 8.dp).clickable(enabled = isExpanded, onClick = onCollapse),
                )
            }
        }
    }
}
