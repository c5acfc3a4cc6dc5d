/*
 * Shows a modal confirmation card driven entirely by a ConfirmDialogState. The dialog is composed
 * only while showDialog is true, and both the dismiss request and the single acknowledge button
 * close it by writing false back to that same flag. An optional image, a title and a body text are
 * stacked above the button.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.draw.clip
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiButton
import com.garnolio.kimichat.ui.components.KimiButtonStyle
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.i_known
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Holds no state of its own: callers open the dialog by setting showDialog to true, so that flag
 * is shared between the caller and this composable.
 */
@Composable
fun ConfirmDialog(uiState: ConfirmDialogState) {
    if (uiState.showDialog.value) {
        // The positional DialogProperties arguments are dismissOnBackPress and
        // dismissOnClickOutside, so back press closes the dialog only when allowDismiss is true,
        // and tapping outside never closes it.
        Dialog(onDismissRequest = {
            uiState.showDialog.value = false
        }, properties = DialogProperties(uiState.allowDismiss.value, false)) {
            // Clip comes before background, so the fill takes the rounded large shape instead of a
            // square corner.
            Box(
                modifier = Modifier.width(270.dp).clip(MaterialTheme.shapes.large)
                    .background(KimiComposeTheme.colors.bgShareActionCard), contentAlignment = Alignment.TopStart
            ) {
                Column(modifier = Modifier.padding(16.dp).fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                    // The image is drawn only when a resource is set, and its content description
                    // is empty.
                    uiState.resource?.let {
                        // FillWidth scales the image to the column width and lets its height
                        // follow the aspect ratio.
                        Image(painterResource(it), "", modifier = Modifier.fillMaxWidth().wrapContentHeight(), contentScale = ContentScale.FillWidth)
                    }
                    // This spacer stays even without an image, so the title always starts 24dp
                    // below the top padding.
                    Spacer(Modifier.height(24.dp))
                    KimiText(
                        uiState.title,
                        style = TextStyle(
                            color = KimiComposeTheme.colors.textPrimary,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.SemiBold,
                            lineHeight = 24.sp,
                        ),
                    )
                    Spacer(Modifier.height(8.dp))
                    KimiText(
                        uiState.content,
                        style = TextStyle(
                            color = KimiComposeTheme.colors.textPrimary,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            lineHeight = 20.sp
                        )
                    )
                    Spacer(Modifier.height(16.dp))
                    // Width comes before padding, so the 4dp inset lies inside the 230dp, which
                    // fits the 238dp content width (270 minus 2×16). Clicking only hides the
                    // dialog.
                    KimiButton(
                        modifier = Modifier.align(
                            Alignment.CenterHorizontally).width(230.dp).padding(4.dp
                        ),
                        style = KimiButtonStyle(
                            text = stringResource(Res.string.i_known),
                        ),
                        onClick = {
                            uiState.showDialog.value = false
                        },
                    )
                }
            }
        }
    }
}
