/*
 * Shows a drag-to-close panel of extra chat actions whose visibility rests on the model's
 * showMoreActions flag. Opening it logs a panel-show event. The body lists MoreActionList and,
 * inside a rounded card, the search toggle item when supported. Dragging away or choosing an
 * action closes it by clearing that flag.
 */
package com.garnolio.kimichat.chat.ui.moreaction

import com.garnolio.kimichat.chat.tracker.ChatTracker
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.DraggableToClose
import com.garnolio.kimichat.ui.components.rememberDraggableToCloseState

@Composable
fun MorePanel(model: ChatModel) {
    val draggableToCloseState = rememberDraggableToCloseState(model.showMoreActions)
    // derivedStateOf re-evaluates supportSearchToggleFeature only when state it reads changes, not
    // on every recomposition of the panel.
    val showSearch by remember { derivedStateOf { model.supportSearchToggleFeature() } }
    DraggableToClose(
        state = draggableToCloseState,
        background = KimiComposeTheme.colors.bgSecondary,
        onDismissRequest = remember(model) { {
            model.showMoreActions = false
        } }, content = {
            LaunchedEffect(Unit) {
                // Keyed on Unit, this runs once each time the content enters composition, so one
                // show event is logged per opening.
                ChatTracker.morePanelShow()
            }
            Column(
                modifier = Modifier.padding(horizontal = 24.dp, vertical = 20.dp),
                verticalArrangement = Arrangement.spacedBy(20.dp)
            ) {
                // Remembered per model so MoreActionList gets the same callback instance across
                // recompositions.
                val onDismissActions = remember(model) { {
                    model.showMoreActions = false
                } }
                MoreActionList(model, onDismissActions)
                Column(
                    modifier = Modifier
                        .clip(RoundedCornerShape(16.dp))
                        .background(KimiComposeTheme.colors.bgTertiary)
                ) {
                    // Without search support the card is still composed, just with no children.
                    if (showSearch) {
                        SearchFeatureItem(model)
                    }
                }
            }
        })
}
