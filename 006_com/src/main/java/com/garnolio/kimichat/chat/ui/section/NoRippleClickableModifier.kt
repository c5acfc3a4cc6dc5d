/*
 * Builds a click modifier with no ripple or other indication, whose click closes the search list
 * dialog by setting the shared state to false. When singleClick is set, that write goes through
 * singleClickAction.
 */
package com.garnolio.kimichat.chat.ui.section

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.garnolio.kimichat.ui.singleClickAction

internal class NoRippleClickableModifier(
    private val enabled: Boolean,
    private val singleClick: Boolean,
    private val openSearchListDialog: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // remember keeps one interaction source across recompositions, so the same instance is
        // passed to clickable each time.
        val interactionSource = remember {
            MutableInteractionSource()
        }
        // With enabled false, clickable ignores taps, so the dialog state is left unchanged.
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = {
                if (singleClick) {
                    // 防重复点击
                    singleClickAction {
                        openSearchListDialog.value = false
                    }
                } else {
                    // 退出搜索弹窗
                    openSearchListDialog.value = false
                }
            }
        )
    }
}
