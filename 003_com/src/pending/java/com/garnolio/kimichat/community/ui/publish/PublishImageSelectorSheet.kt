/*
 * Shows a bottom sheet in the publish flow with three full-width rows: take a photo, pick from the
 * album, or cancel. The content Column sits inside DragToCloseDialogV2, which receives visible and
 * onClose. The camera and album rows run their action and then call onClose, so each choice also
 * asks the caller to hide the sheet. The cancel row calls only onCancel, so the caller decides how
 * to close.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.DragToCloseDialogV2
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.more_actions_camera
import kimi.shared.generated.resources.select_from_album
import org.jetbrains.compose.resources.stringResource

/**
 * The modifier has no default, so every caller must pass one. It is applied only to the content
 * Column, not to the dialog around it.
 */
@Composable
fun PublishImageSelectorSheet(
    modifier: Modifier,
    visible: Boolean,
    onClose: () -> Unit,
    onCancel: () -> Unit,
    takePhoto: () -> Unit,
    selectPhoto: () -> Unit,
) {
    DragToCloseDialogV2(
        visible = visible,
        false,
        onClose = onClose,
    ) {
        // Only the top corners are rounded, so the sheet meets the bottom edge square. The
        // background comes before navigationBarsPadding, so the colour fills the area behind the
        // navigation bar while the rows sit above it, with 16dp more space below.
        Column(
            modifier = modifier
                .background(
                    KimiComposeTheme.colors.bgSecondary,
                    RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
                )
                .navigationBarsPadding()
                .padding(bottom = 16.dp)
        ) {
            // heightIn sets a 64dp minimum so each row keeps a steady tap height but can still
            // grow for larger text. takePhoto runs before onClose.
            Box(
                Modifier
                    .heightIn(min = 64.dp)
                    .fillMaxWidth()
                    .kimiClick(onClick = {
                        takePhoto()
                        onClose()
                    }),
                contentAlignment = Alignment.Center
            ) {
                KimiText(
                    stringResource(Res.string.more_actions_camera),
                    color = KimiComposeTheme.colors.labelsPrimary,
                    style = KdcTextStyles.uiT2Emphasized,
                )
            }

            // This thin 0.5dp line separates the two image actions from each other.
            HorizontalDivider(
                thickness = 0.5.dp,
                color = KimiComposeTheme.colors.fillsF2
            )

            Box(
                Modifier
                    .heightIn(min = 64.dp)
                    .fillMaxWidth()
                    .kimiClick(onClick = {
                        selectPhoto()
                        onClose()
                    }),
                contentAlignment = Alignment.Center
            ) {
                KimiText(
                    stringResource(Res.string.select_from_album),
                    color = KimiComposeTheme.colors.labelsPrimary,
                    style = KdcTextStyles.uiT2Emphasized,
                )
            }

            // The thicker 4dp band sets the cancel row apart as its own group.
            HorizontalDivider(
                thickness = 4.dp,
                color = KimiComposeTheme.colors.fillsF2
            )

            // Unlike the rows above, this row does not call onClose. Hiding the sheet depends on
            // the caller's onCancel changing visible.
            Box(
                Modifier
                    .heightIn(min = 64.dp)
                    .fillMaxWidth()
                    .kimiClick(onClick = {
                        onCancel()
                    }),
                contentAlignment = Alignment.Center
            ) {
                KimiText(
                    stringResource(Res.string.cancel),
                    color = KimiComposeTheme.colors.labelsPrimary,
                    style = KdcTextStyles.uiT2Emphasized,
                )
            }
        }
    }
}
