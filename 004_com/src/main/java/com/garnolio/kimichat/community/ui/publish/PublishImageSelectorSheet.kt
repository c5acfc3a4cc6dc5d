/*
 * Shows a drag-to-close bottom sheet with three full-width rows: take a photo, pick from the
 * album, and cancel. The camera and album rows each call their own callback and then onClose, so
 * one tap both starts the action and closes the sheet. The cancel row calls only onCancel. Whether
 * the sheet is shown follows the caller's showSheet flag.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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

import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.components.DragToCloseDialog
import com.garnolio.kimichat.ui.components.KimiText

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.more_actions_camera
import kimi.shared.generated.resources.select_from_album

import org.jetbrains.compose.resources.stringResource

/**
 * Bottom sheet letting the user take a photo, pick one from the album, or cancel.
 */
@Composable
fun PublishImageSelectorSheet(
    modifier: Modifier,
    showSheet: Boolean,
    onClose: () -> Unit,
    onCancel: () -> Unit,
    takePhoto: () -> Unit,
    selectPhoto: () -> Unit,
) {
    // Whether the dialog is visible comes only from showSheet. Dismissing it by dragging goes to
    // onClose, not onCancel, so a drag-away and a tap on Cancel reach the caller through different
    // callbacks.
    DragToCloseDialog(
        visible = showSheet,
        onDismissRequest = { onClose() },
    ) {
        // The caller's modifier is applied to this sheet surface rather than to the dialog. Only
        // the top corners are rounded because the sheet sits at the bottom. navigationBarsPadding
        // keeps the last row above the system navigation bar.
        Column(
            modifier = modifier
                .background(
                    KimiComposeTheme.colors.bgSecondary,
                    shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
                )
                .navigationBarsPadding()
                .padding(bottom = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // heightIn sets a minimum, not a fixed height, so each row is at least 64dp tall to
            // tap but can still grow if the text needs more room.
            Box(
                modifier = Modifier
                    .heightIn(min = 64.dp)
                    .fillMaxWidth()
                    .kimiClick {
                        // takePhoto runs before onClose, so the caller gets the action while the
                        // sheet is still shown.
                        takePhoto()
                        onClose()
                    },
                contentAlignment = Alignment.Center,
            ) {
                KimiText(
                    text = stringResource(Res.string.more_actions_camera),
                    color = KimiComposeTheme.colors.labelsPrimary,
                    style = KimiComposeTheme.typography.uiT2Emphasized,
                )
            }
            // The 0.5dp line separates the two picking rows. The 4dp divider below sets Cancel
            // apart as its own group.
            HorizontalDivider(
                thickness = 0.5.dp,
                color = KimiComposeTheme.colors.fillsF2
            )

            Box(
                modifier = Modifier
                    .heightIn(min = 64.dp)
                    .fillMaxWidth()
                    .kimiClick {
                        selectPhoto()
                        onClose()
                    },
                contentAlignment = Alignment.Center,
            ) {
                KimiText(
                    text = stringResource(Res.string.select_from_album),
                    color = KimiComposeTheme.colors.labelsPrimary,
                    style = KimiComposeTheme.typography.uiT2Emphasized,
                )
            }

            HorizontalDivider(
                thickness = 4.dp,
                color = KimiComposeTheme.colors.fillsF2
            )

            Box(
                modifier = Modifier
                    .heightIn(min = 64.dp)
                    .fillMaxWidth()
                    .kimiClick {
                        // Unlike the other two rows, this one does not call onClose, so hiding the
                        // sheet after Cancel is left to whatever onCancel does.
                        onCancel()
                    },
                contentAlignment = Alignment.Center,
            ) {
                KimiText(
                    text = stringResource(Res.string.cancel),
                    color = KimiComposeTheme.colors.labelsPrimary,
                    style = KimiComposeTheme.typography.uiT2Emphasized,
                )
            }
        }
    }
}
