/*
 * Shows the speaker choice page in account settings as a rounded card holding one row per speaker.
 * The rows come from the list in the view model's model, which is reached through the page state.
 * Tapping a row only sends a SelectSpeaker event with that item to onEvent; the checkmark follows
 * each item's isSelected flag on the next recomposition.
 */
package com.garnolio.kimichat.setting.speaker

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.SpeakerItem
import com.garnolio.kimichat.setting.AccountSettingPageState
import com.garnolio.kimichat.setting.AccountSettingViewModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_speaker_selected
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
fun SpeakerSelectPage(
    state: AccountSettingPageState,
    onEvent: (Event) -> Unit = {},
) {
    // Background comes before padding in the chain, so the main surface colour also fills the 24dp
    // gap at the top.
    Column(
        modifier =
            Modifier
                .background(KimiComposeTheme.colors.mainSurface)
                .fillMaxSize()
                .padding(top = 24.dp),
    ) {
        // Draws the rounded surface card behind the rows, which SpeakerItems clips to the same
        // 12dp radius.
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(
                        KimiComposeTheme.colors.surface05,
                        RoundedCornerShape(12.dp),
                    ),
        ) {
            // Passes the view model's list itself, so the rows show whatever the model holds at
            // recomposition time.
            SpeakerItems(state.viewModel.model.speakerList, onEvent)
        }
    }
}

/**
 * The default list with two entries, the first one selected, lets the preview render without a
 * view model.
 */
@Composable
@Preview
fun SpeakerItems(
    list: MutableList<SpeakerItem> =
        mutableListOf(
            SpeakerItem("Speaker 1", "name 1").apply { isSelected = true },
            SpeakerItem("Speaker 2", "name 2"),
        ),
    onEvent: (Event) -> Unit = {},
) {
    // Clipping to the card's 12dp shape keeps row click ripples inside the rounded corners.
    Column(modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp))) {
        // Clickable sits before the padding, so the whole 56dp row takes taps; an empty list draws
        // nothing and no dividers.
        list.forEachIndexed { index, it ->
            Row(
                modifier =
                    Modifier.height(56.dp).clickable { onEvent(AccountSettingViewModel.SelectSpeaker(it)) }
                        .padding(16.dp),
            ) {
                Text(
                    text = it.speakerName,
                    style =
                        TextStyle(
                            color = KimiComposeTheme.colors.textPrimary,
                            fontSize = 16.sp,
                        ),
                )
                // Takes up the leftover width and pushes the check icon to the row's right edge.
                Spacer(modifier = Modifier.weight(1f))
                // The check icon is shown for every item whose isSelected is true; this code never
                // changes the flag itself.
                if (it.isSelected) {
                    Image(
                        painter = painterResource(Res.drawable.icon_speaker_selected),
                        contentDescription = "speaker_select",
                        modifier = Modifier.size(24.dp),
                    )
                }
            }
            // Divider between items, not after the last one
            if (index < list.size - 1) {
                // Padding is applied before background, so the 0.5dp line is inset 16dp on each
                // side; with two items only index 0 gets one.
                Spacer(
                    modifier =
                        Modifier.height(0.5.dp).fillMaxWidth().padding(horizontal = 16.dp)
                            .background(KimiComposeTheme.colors.borderNormal),
                )
            }
        }
    }
}
