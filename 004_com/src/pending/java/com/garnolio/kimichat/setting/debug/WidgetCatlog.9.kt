/*
 * Builds one entry of a debug widget catalog that shows two bubble tooltips side by side under a
 * section heading. Each tooltip owns its own remembered tooltip state and coroutine scope. It
 * hands both to its own catalogTooltipOne or catalogTooltipTwo call, so each action only touches
 * its own tooltip. Both tooltips reuse the modifier passed by the caller, and the itemScope
 * parameter is not read.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiSimpleTooltip

// Lays out one lazy item of the catalog: a tooltip demo section with two bubble tooltips.
@Composable
private fun catalogItemTen(modifier: Modifier, itemScope: LazyItemScope) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(
            "气泡ToolTips",
            color = KimiComposeTheme.colors.labelsPrimary,
            style = KimiComposeTheme.typography.uiT2Emphasized,
            modifier = Modifier.padding(top = 20.dp)
        )
        // The row sits 10 dp below the heading, and its Boxes place the two tooltips left to
        // right.
        Row(
            modifier = Modifier.padding(top = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Box(contentAlignment = Alignment.TopStart) {
                // isPersistent = true asks Material3 not to dismiss the tooltip on its own after a
                // timeout. The state is keyed to this Box's position in the composition, so the
                // two Boxes never share it.
                val tooltipState = rememberTooltipState(isPersistent = true)
                // The scope is cancelled when this Box leaves the composition, so any work
                // launched from the action ends with it.
                val coroutineScope = rememberCoroutineScope()
                KimiSimpleTooltip(
                    modifier = modifier,
                    state = tooltipState,
                    backgroundColor = Color.White,
                    text = {
                        androidx.compose.runtime.CompositionLocalProvider(
                            LocalContentColor provides Color(0XFF1D1D20)
                        ) {
                            // This Text sets its own color, which takes precedence over the
                            // LocalContentColor provided just above.
                            Text(
                                color = KimiComposeTheme.colors.labelsPrimary,
                                text = "这里是​​ToolTip​文案",
                                style = KimiComposeTheme.typography.uiT2Emphasized,
                            )
                        }
                    },
                    action = { catalogTooltipOne(coroutineScope, tooltipState) }
                )
            }
            // Horizontal padding of 0.dp adds no gap, so this tooltip sits right next to the first
            // one.
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier.padding(horizontal = 0.dp)
            ) {
                val tooltipState = rememberTooltipState(isPersistent = true)
                val coroutineScope = rememberCoroutineScope()
                // Unlike the first tooltip, this one passes arrowAtStartIfBottom = true.
                KimiSimpleTooltip(
                    modifier = modifier,
                    state = tooltipState,
                    arrowAtStartIfBottom = true,
                    backgroundColor = Color.White,
                    text = {
                        androidx.compose.runtime.CompositionLocalProvider(
                            LocalContentColor provides Color(0XFF1D1D20)
                        ) {
                            // The SpanStyle color covers the whole string and is applied over the
                            // base Color.Black, so all of the text draws red.
                            Text(
                                text = AnnotatedString("弹窗文案，最多两行", SpanStyle(color = Color.Red)),
                                style = KimiComposeTheme.typography.uiT2Emphasized,
                                color = Color.Black
                            )
                        }
                    },
                ) {
                    // This trailing lambda fills the last parameter of KimiSimpleTooltip and
                    // receives this Box's own scope and state.
                    catalogTooltipTwo(coroutineScope, tooltipState)
                }
            }
        }
    }
}
