package com.garnolio.kimichat.pay

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.ui.components.DragToCloseDialog
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
@Preview
fun RewardGiftSelectDialog(onEvent: (Event) -> Unit = { rewardGiftSelectEvent(it) },
                           closeDialog: () -> Unit = {},) {
    val diceState = remember { RewardManager.diceState }
    // Keyed on closeDialog so the wrapper lambda is rebuilt only when a different close callback
    // is passed.
    val dragClose = remember(closeDialog) { { closeDialog() } }
    DragToCloseDialog(closeDialog = dragClose, isFullScreen = false, overlay = false, dragEnabled = false) {
        DialogContent(closeDialog, diceState.value, onEvent)
    }
    // Runs on every recomposition, so while diceCount stays 0 the price refresh is requested again
    // each time the dialog recomposes.
    if (RewardManager.diceCount == 0) RewardManager.updateDicePrice()
}
