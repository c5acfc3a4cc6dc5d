package com.garnolio.kimichat.pay

import androidx.compose.foundation.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.theme.KimiComposeTheme
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.change_another_one
import kimi.shared.generated.resources.prioritize_use_during_peak_hours
import kimi.shared.generated.resources.refresh_again
import org.jetbrains.compose.resources.stringResource

// Builds the reward dialog body: the title, the current and previous dice offers,
// the replace and upgrade buttons and the privacy area.
@Composable
private fun DialogContent(onClose: () -> Unit, state: RewardManager.DiceState, onEvent: (Event) -> Unit) {
    Column(
        modifier = Modifier
            .padding(top = 54.dp)
            .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .background(KimiComposeTheme.colors.fullSurface)
            .fillMaxSize()
            .navigationBarsPadding()
            .padding(horizontal = 16.dp)
    ) {
        val oldDiceInfo = RewardManager.oldDicInfo
        val oldDiceMineItem = oldDiceInfo.image
        val oldDiceMinePriceValue = oldDiceInfo.price / 100f
        // Converts the price from hundredths to yuan and pads it to four characters, so a price of
        // 990 becomes 9.9 and is shown as "9.90".
        val oldDiceMinePriceValueString = (oldDiceMinePriceValue).toString().padEnd(4, '0')
        // A price of zero shows no price text at all, rather than "￥ 0.00".
        val oldDiceMinePrice = if (oldDiceInfo.price == 0) "" else "￥ $oldDiceMinePriceValueString"
        val oldDiceMineDesc = oldDiceInfo.desc
        // Zero days leaves the peak-hours line empty instead of formatting it with 0.
        val oldDiceMineOffset =
            if (oldDiceInfo.days == 0) "" else stringResource(Res.string.prioritize_use_during_peak_hours, oldDiceInfo.days)

        // Reading the state's value here makes the dialog recompose whenever a new dice offer
        // arrives.
        val newDiceInfo = RewardManager.diceInfoState.value
        val newDiceMineItem = newDiceInfo.image
        val newDiceMinePriceValue = newDiceInfo.price / 100f
        val newDiceMinePriceValueString = (newDiceMinePriceValue).toString().padEnd(4, '0')
        val newDiceMinePrice = if (newDiceInfo.price == 0) "" else "￥ $newDiceMinePriceValueString"
        val newDiceMineDesc = newDiceInfo.desc
        val newDiceMineOffset =
            if (newDiceInfo.days == 0) "" else stringResource(Res.string.prioritize_use_during_peak_hours, newDiceInfo.days)
        // This captures the switch once, on first composition, and keeps the same object across
        // recompositions.
        val visibleState = remember { RewardManager.visibleSwitch }

        Box(
            modifier = Modifier
                .weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            RewardDialogTitle(onClose)
            Column(
                modifier = Modifier
                    .align(Alignment.Center),
            ) {
                RewardDialogContent(
                    dialogContentVisible(visibleState),
                    state == RewardManager.DiceState.Loading,
                    newDiceMineItem,
                    newDiceMinePrice,
                    newDiceMineDesc,
                    newDiceMineOffset,
                    oldDiceMineItem,
                    oldDiceMinePrice,
                    oldDiceMineDesc,
                    oldDiceMineOffset,
                )
            }
        }
        // The remembered value starts at 0 and is kept across recompositions, so
        // dialogContentReward sees the same holder on every click.
        val priceState = remember { mutableLongStateOf(0L) }
        // After a failure the button offers to refresh instead of changing to another offer.
        val text = if (state == RewardManager.DiceState.Failed)
            stringResource(Res.string.refresh_again) else
            stringResource(Res
                .string.change_another_one)
        // Replacing is disabled while an offer is loading, so repeated clicks cannot stack
        // requests.
        ReplaceButton(state != RewardManager.DiceState.Loading, text = text) {
            dialogContentReward(
                state,
                newDiceInfo,
                priceState
            )
        }
        Spacer(Modifier.height(12.dp))
        // The button stays enabled while loading, but a click does nothing until the state is
        // Success.
        UpgradeButton(state != RewardManager.DiceState.Failed) {
            if (state == RewardManager.DiceState.Success) {
                // Pays the price of the current new offer, not the old one.
                RewardManager.rewardWithPrice(price = newDiceInfo.price, onEvent = onEvent)
            }
        }
        Spacer(Modifier.height(12.dp))
        PrivacyCheckArea()
    }
}
