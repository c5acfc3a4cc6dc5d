/*
 * Renders a small primary button, inset 20dp from the start, with a fixed Chinese caption; each
 * click toggles the visibility of the injected tooltip state.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.TooltipState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.ui.components.ButtonSizeToken
import com.garnolio.kimichat.ui.components.PrimaryButton
import com.garnolio.kimichat.ui.components.toggleVisible
import kotlinx.coroutines.CoroutineScope

internal class TooltipFileOpsButton(
    private val tooltipState: TooltipState,
    private val scope: CoroutineScope
) {
    @Composable
    operator fun invoke() {
        PrimaryButton(
            modifier = Modifier.padding(start = 20.dp),
            text = "文件操作",
            style = ButtonSizeToken.SMALL
        ) {
            // The scope is passed along because TooltipState.show is a suspending call and cannot
            // run directly inside this plain click lambda.
            tooltipState.toggleVisible(scope)
        }
    }
}
