/*
 * Shows a swipe-down-to-close reward gift dialog driven by RewardManager's dice state, requesting
 * the dice price while no dice are owned.
 */
package com.garnolio.kimichat.pay

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import com.garnolio.kimichat.base.Event
import io.github.aakira.napier.Napier
import org.jetbrains.compose.ui.tooling.preview.Preview
import unnamed.DragToCloseDialog

@Composable
@Preview
fun RewardGiftSelectDialog(
    onEvent: (Event) -> Unit = {
        Napier.i { "onEvent: $it" }
    },
    closeDialog: () -> Unit = {},
) {
    // Reading the remembered state through delegation recomposes this dialog whenever the dice
    // value changes.
    val dice by remember {
        RewardManager.diceState
    }
    DragToCloseDialog(
        onSwipeDown = { closeDialog() }
    ) {
        DialogContent(closeDialog, dice, onEvent)
    }
    // Fetch the dice price when no dice are owned yet
    if (RewardManager.diceCount == 0) {
        RewardManager.updateDicePrice()
    }
}
