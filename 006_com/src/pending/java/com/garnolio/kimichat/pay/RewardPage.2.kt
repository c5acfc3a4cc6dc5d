/*
 * Builds the body of a bottom-sheet dialog that shows a newly drawn reward dice beside the
 * previous one, then offers a replace button and an upgrade button whose behaviour depends on the
 * current DiceState. Both dice are read from RewardManager and formatted into price and day
 * strings before being handed to RewardDialogContent. Replacing goes through onReplaceClicked with
 * a remembered start time, and upgrading calls RewardManager.rewardWithPrice only once the state
 * is Success.
 */
package com.garnolio.kimichat.pay

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.pay.RewardManager.DiceState
import com.garnolio.kimichat.theme.KimiComposeTheme
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.change_another_one
import kimi.composeapp.generated.resources.refresh_again
import kotlin.text.padEnd
import org.jetbrains.compose.resources.stringResource

@Composable
private fun DialogContent(
    onDismiss: () -> Unit,
    state:DiceState,
    onEvent:(Event) -> Unit
) {

    // Clip comes before background so the fill follows the rounded top corners, and the 54dp top
    // padding leaves a gap above the sheet.
    Column(
        Modifier.padding(top = 54.dp)
            .clip(
                RoundedCornerShape(
                    topStart = 16.dp,
                    topEnd = 16.dp,
                    bottomEnd = 0.dp,
                    bottomStart = 0.dp
                )
            )
            .background(color = KimiComposeTheme.colors.fullSurface)
            .fillMaxSize()
            .navigationBarsPadding()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        val oldDice = RewardManager.oldDicInfo
        val oldImage = oldDice.image
        // padEnd applies to the number string alone, before the currency prefix is added: 990
        // gives 9.9f, "9.9", then "9.90", while 1200 gives "12.0" unchanged. A zero price shows
        // nothing.
        val oldPrice = if (oldDice.price == 0) "" else "￥ " + (oldDice.price / 100.0f).toString()
            .padEnd(4, '0')
        val oldDesc = oldDice.desc
        // A zero day count yields an empty string, so the peak-time priority line is left blank.
        val oldDays =
            if (oldDice.days == 0) "" else "高峰时期优先使用 x ${oldDice.days}天"


        val newDice = RewardManager.diceInfoState.value
        val newImage = newDice.image
        val newPrice = if (newDice.price == 0) "" else "￥ " + (newDice.price / 100.0f).toString()
            .padEnd(4, '0')
        val newDesc = newDice.desc
        val newDays =
            if (newDice.days == 0) "" else "高峰时期优先使用 x ${newDice.days}天"

        // remember keeps the first object returned, and the by delegate reads its current value on
        // each access, so visibleSwitch must be a State.
        val isSwitchOn by remember { RewardManager.visibleSwitch }

        // weight(1f) gives this Box all the height left over after the buttons below.
        Box(
            Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            //title
            RewardDialogTitle(onDismiss)


            //内容区域
            Column(
                modifier = Modifier.align(Alignment.Center),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                RewardDialogContent(
                    isSwitchOn,
                    state == DiceState.Loading,
                    newImage,
                    newPrice, newDesc, newDays,
                    oldImage, oldPrice, oldDesc, oldDays
                )

            }

        }

        // Kept in remembered state so the value survives recomposition between replace clicks.
        val startTimeMs = remember { mutableLongStateOf(0) }
        // Failed switches the label to refresh_again, and every other state uses
        // change_another_one.
        val replaceTxt = if (state == DiceState.Failed) stringResource(Res.string.refresh_again) else stringResource(Res.string.change_another_one)
        ReplaceButton(
            enabled = state != DiceState.Loading,
            text = replaceTxt,
            onClick = { onReplaceClicked(state, newDice, startTimeMs) }
        )



        Spacer(Modifier.height(12.dp))
        // The button stays enabled while Loading, but a click then does nothing, because only
        // Success triggers the reward.
        UpgradeButton(enabled = state != DiceState.Failed, onClick = {
            if (state == DiceState.Success) {
                // Uses the price of the dice captured in this composition.
                RewardManager.rewardWithPrice(newDice.price, onEvent)
            }

        })

        Spacer(Modifier.height(12.dp))
        PrivacyCheckArea()
    }

}
