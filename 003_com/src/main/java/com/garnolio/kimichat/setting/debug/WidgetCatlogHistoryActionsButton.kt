/*
 * Builds a small primary button with a fixed Chinese label and 20dp start padding. Pressing it
 * sets the caller's boolean state to true and toggles the given tooltip, using the caller's
 * coroutine scope.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.TooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.components.ButtonSizeToken
import com.garnolio.kimichat.ui.components.PrimaryButton
import com.garnolio.kimichat.ui.components.toggleVisible
import kotlinx.coroutines.CoroutineScope

internal class WidgetCatlogHistoryActionsButton(
    private val tooltipState: TooltipState,
    private val scope: CoroutineScope,
    showEditTitlePopupState: KimiMutableState<Boolean>,
) {

    /**
     * Reads and writes go through the passed KimiMutableState, so setting this flag changes the
     * state object that the caller holds.
     */
    private var showEditTitlePopup: Boolean by showEditTitlePopupState

    val content: @Composable () -> Unit = {
        PrimaryButton(
            Modifier.padding(start = 20.dp),
            "历史记录操作",
            ButtonSizeToken.SMALL,
        ) {
            showEditTitlePopup = true
            // Showing or hiding a TooltipState suspends, which is why the toggle is given the
            // scope.
            tooltipState.toggleVisible(scope)
        }
    }
}
