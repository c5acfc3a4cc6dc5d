/*
 * Renders a debug catalog entry that shows two tooltip variants side by side under a heading. Each
 * variant has its own remembered tooltip state and coroutine scope, and its button's click
 * launches the suspend call that opens that tooltip. The constructor's modifier goes to both
 * tooltips only, not to the surrounding layout.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.ButtonSizeToken
import com.garnolio.kimichat.ui.components.KimiSimpleTooltip
import com.garnolio.kimichat.ui.components.PrimaryButton
import com.garnolio.kimichat.ui.components.SecondaryButton

import kotlinx.coroutines.launch

/**
 * Holds only the modifier for the tooltip wrappers; a screen creates one instance and calls it as
 * a function from a lazy list item.
 */
class TooltipCatalogItem(private val modifier: Modifier) {

    /**
     * As an operator, a caller inside an item block writes item(this) rather than
     * item.invoke(this); the scope becomes the receiver for the body.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) = with(scope) {
        // Uses a fresh Modifier, so the constructor modifier does not affect the heading or row
        // spacing.
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                modifier = Modifier
                    .padding(top = 20.dp),
                text = "气泡ToolTips",
                color = KimiComposeTheme.colors.labelsPrimary,
                style = KdcTextStyles.uiT2Emphasized
            )
            // Lays the two variants out horizontally with no spacing between them, starting from
            // the left.
            Row(
                modifier = Modifier
                    .padding(top = 10.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Box(contentAlignment = Alignment.TopStart) {
                    // Persistent means the tooltip stays visible until dismissed instead of hiding
                    // after a timeout, so it must be opened explicitly through show.
                    val state = rememberTooltipState(
                        isPersistent = true,
                    )
                    // Needed because show is a suspend function and the click callback is not;
                    // this scope is cancelled when the Box leaves composition, which also cancels
                    // a pending show.
                    val composeCoroutineScope = rememberCoroutineScope()
                    // The button is the anchor the tooltip is positioned against, and the tooltip
                    // body is white text.
                    KimiSimpleTooltip(
                        modifier = modifier,
                        state = state,
                        tipContent = {
                            Text(
                                modifier = Modifier.padding(),
                                text = "klraflksdfksekdfkldfklexdfklfjklsdjflksefjklef",
                                color = Color.White,
                                style = KdcTextStyles.uiC1Emphasized
                            )
                        },
                        content = {
                            PrimaryButton(
                                modifier = Modifier.fillMaxWidth(),
                                style = ButtonSizeToken.NORMAL,
                                text = "显示tootip",
                                onClick = {
                                    composeCoroutineScope.launch { state.show(MutatePriority.UserInput) }
                                }
                            )
                        })
                }
                // Second variant differs from the first only in the secondary button style and its
                // wrap-content width, so the two can be compared side by side.
                Box(modifier = Modifier.padding()) {
                    // A separate remember call in a different position yields an independent
                    // state, so opening one tooltip does not reuse the other's state.
                    val state = rememberTooltipState(
                        isPersistent = true,
                    )
                    val composeCoroutineScope = rememberCoroutineScope()
                    // Same tooltip setup as the first variant, but its button gets no width
                    // modifier and sizes to its text.
                    KimiSimpleTooltip(
                        modifier = modifier,
                        state = state,
                        tipContent = {
                            Text(
                                modifier = Modifier.padding(),
                                text = "klraflksdfksekdfkldfklexdfklfjklsdjflksefjklef",
                                color = Color.White,
                                style = KdcTextStyles.uiC1Emphasized
                            )
                        },
                        content = {
                            SecondaryButton(
                                style = ButtonSizeToken.NORMAL,
                                text = "显示tootip",
                                onClick = {
                                    composeCoroutineScope.launch { state.show(MutatePriority.UserInput) }
                                }
                            )
                        })
                }
            }
        }
    }
}
