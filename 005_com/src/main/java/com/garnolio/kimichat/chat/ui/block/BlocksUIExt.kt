/*
 * Renders a header row of caller-supplied icon and text, with body content below that is shown
 * only while a CollapsibleAreaState reports expanded. rememberCollapsibleAreaState creates that
 * state once. The header chevron's rotation and the body's visibility both read the same expand
 * flag, so they change together.
 */
package com.garnolio.kimichat.chat.ui.block

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.theme.KimiComposeTheme

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.right_b

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
internal fun CollapsibleArea(
    modifier: Modifier = Modifier,
    icon: @Composable RowScope.() -> Unit,
    text: @Composable RowScope.() -> Unit,
    isStreaming: Boolean,
    canCollapsible: Boolean,
    // Starts expanded while streaming or when the area cannot be collapsed
    state: CollapsibleAreaState = rememberCollapsibleAreaState(isStreaming || !canCollapsible),
    content: @Composable ColumnScope.() -> Unit,
){
    // Size changes are animated only for collapsible areas; a non-collapsible area resizes without
    // animation.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .then(if (canCollapsible) Modifier.animateContentSize() else Modifier),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            icon()

            text()

            // The target angle follows state.expand: 90 when expanded and 0 when collapsed,
            // animating between them on each change. Only the chevron below reads it.
            val angle by animateFloatAsState(if (state.expand) 90f else 0f)

            // Non-collapsible areas get no chevron, so their header shows only the icon and the
            // text.
            if (canCollapsible) {
                Icon(
                    painter = painterResource(Res.drawable.right_b),
                    contentDescription = "",
                    modifier = Modifier
                        .size(18.dp)
                        .rotate(angle),
                    tint = KimiComposeTheme.colors.labelsQuaternary
                )
            }
        }

        // With canCollapsible false and the default state, expand starts true, so the body is
        // shown.
        if (state.expand) {
           content()
        }
    }
}

@Composable
internal fun rememberCollapsibleAreaState(expand: Boolean = false): CollapsibleAreaState {
    // remember has no keys, so the expand argument is read only on first composition; later
    // changes to isStreaming or canCollapsible do not reset the state.
    return remember {
        CollapsibleAreaState().apply {
            this.expand = expand
        }
    }
}

@Preview(name = "折叠区域预览", showBackground = true)
@Composable
fun CollapsibleAreaPreview() {
    // Because it is streaming, the default state starts expanded, and the empty content adds
    // nothing below the header.
    CollapsibleArea(
        icon = {
            SimpleIconWithStopPreview()
        },
        text = {
            SearchWebTextPreview()
        },
        isStreaming = true,
        canCollapsible = true,
        content = {
        }
    )
}

// Preview stand-ins: a small icon and a one-line label, like the search block's header.
@Composable
private fun SimpleIconWithStopPreview() {
    Icon(
        painter = painterResource(Res.drawable.right_b),
        contentDescription = null,
        modifier = Modifier.size(18.dp),
        tint = KimiComposeTheme.colors.labelsSecondary
    )
}

@Composable
private fun SearchWebTextPreview() {
    com.garnolio.kimichat.ui.components.KimiText(
        text = "搜索网页",
        color = KimiComposeTheme.colors.labelsSecondary,
        style = KimiComposeTheme.typography.uiB2
    )
}
