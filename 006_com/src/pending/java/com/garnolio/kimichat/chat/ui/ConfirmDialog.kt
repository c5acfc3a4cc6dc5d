/*
 * Draws a modal confirm card from a ConfirmDialogState only while its showDialog flag is true, and
 * closes it by writing false back to that same MutableState. The caller owns the state: setting
 * showDialog to true brings up the Dialog, and each close path (the button, or back press when
 * allowDismiss is true) clears the flag so recomposition drops the Dialog. Inside, a centered
 * column stacks an optional image, the title, the body text and a single acknowledge button.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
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

import org.jetbrains.compose.resources.painterResource

@Suppress("SpellCheckingInspection")
@Composable
fun ConfirmDialog(uiState: ConfirmDialogState) {
    // Reading .value subscribes this composable to the flag, so a write from anywhere triggers
    // recomposition; while it is false nothing is emitted.
    if (uiState.showDialog.value) {
        // onDismissRequest fires only for the dismissals DialogProperties permits: back press when
        // allowDismiss is true, never a click outside the card.
        Dialog(
            onDismissRequest = { uiState.showDialog.value = false },
            properties = DialogProperties(dismissOnBackPress = uiState.allowDismiss.value, dismissOnClickOutside = false),
        ) {
            // The card has a fixed 270dp width, and clip comes before background so the fill takes
            // the theme's large-shape corners.
            Box(
                modifier = Modifier
                    .width(270.dp)
                    .clip(
                        shape = MaterialTheme.shapes.large,
                    )
                    .background(KimiComposeTheme.colors.bgShareActionCard),
                contentAlignment = Alignment.TopStart,
            ) {
                // The 16dp padding on each side leaves 238dp of content width inside the 270dp
                // card.
                Column(
                    modifier = Modifier.padding(16.dp).fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The image is added only when a resource is set; FillWidth scales it to the
                    // column width, and wrapContentHeight lets its height follow the image's
                    // aspect ratio.
                    uiState.resource?.let {
                        Image(
                            painter = painterResource(it),
                            contentDescription = "",
                            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                            contentScale = ContentScale.FillWidth,
                        )
                    }

                        // This 24dp gap is emitted even when there is no image, so the title then
                        // sits 40dp below the card's top edge.
                        Spacer(modifier = Modifier.height(24.dp))
                        KimiText(
                            text = uiState.title,
                            style = TextStyle(
                                color = KimiComposeTheme.colors.textPrimary,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.SemiBold,
                                lineHeight = 24.sp,
                            ),
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        KimiText(
                            text = uiState.content,
                            style = TextStyle(
                                color = KimiComposeTheme.colors.textPrimary,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Normal,
                                lineHeight = 20.sp,
                            ),
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                        // Width is set before padding, so the 4dp padding falls inside the 230dp,
                        // which fits within the 238dp column; a click only closes the dialog and
                        // offers no other callback.
                        KimiButton(
                            style = KimiButtonStyle(
                                text = "知道了",
                                enabled = true,
                            ),
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally)
                                .width(230.dp)
                                .padding(4.dp),
                            onClick = { uiState.showDialog.value = false },
                        )
                    }
                }
            }
    }
}
