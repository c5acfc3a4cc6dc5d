/*
 * Shows a modal download-progress dialog driven by two MutableState values that the caller owns.
 * visible decides whether the Dialog is composed at all, and progress, a percentage integer, feeds
 * both the label and the bar fill. Because both states are read during composition, writes from
 * elsewhere recompose the dialog, and the close icon writes visible itself. The fixed-width column
 * stacks a close icon, a centered logo, a centered text row and two overlapping progress
 * indicators.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.theme.KimiComposeTheme
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.apk_downloading
import kimi.shared.generated.resources.icon_dialog_close
import kimi.shared.generated.resources.remote_notification_icon
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

// Progress dialog with a close icon, logo row, download percentage text and a progress bar
// drawn over a gray track.
@Composable
fun ProgressDialog(
    visible: MutableState<Boolean>,
    onDismiss: () -> Unit,
    progress: MutableState<Int>
) {
    // Back press and outside clicks are disabled, so the close icon is the only way for the user
    // to dismiss this dialog. Turning off the platform default width lets the fixed 295.dp width
    // apply.
    // Shown only while visible is true; the dialog window has no scrim colour of its own.
    if (visible.value) Dialog(
        properties = DialogProperties(
            usePlatformDefaultWidth = false, dismissOnBackPress = false, dismissOnClickOutside = false
        ),
        onDismissRequest = { onDismiss.invoke() },
        content = {
        Column(
            modifier = Modifier
                .width(295.dp)
                .clip(MaterialTheme.shapes.medium)
                .background(KimiComposeTheme.colors.readAloudPopup)
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Aligned to the column's end so it sits in the top-right corner, while the other rows
            // follow Alignment.Start.
            Icon(
                painter = painterResource(Res.drawable.icon_dialog_close),
                contentDescription = "close",
                modifier = Modifier
                    .size(24.dp)
                    .align(Alignment.End)
                    .noRippleClickable {
                        // Clearing visible removes the Dialog on the next recomposition, because
                        // the whole Dialog call is guarded by visible.value.
                        visible.value = false
                        // Called directly here so the caller learns of the close even though back
                        // press and outside clicks never reach onDismissRequest.
                        onDismiss()
                    },
                tint = KimiComposeTheme.colors.iconNeutralPrimary
            )
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Together with the matching spacer after the logo, this equal weight splits the
                // row's leftover width in half, so the 48.dp logo is centered.
                Spacer(modifier = Modifier.weight(1F))

                Image(
                    painter = painterResource(Res.drawable.remote_notification_icon),
                    contentDescription = "logo",
                    modifier = Modifier.size(48.dp)
                )

                Spacer(modifier = Modifier.weight(1F))

            }
            // Vertical gap between the logo row and the text row.
            Spacer(modifier = Modifier.height(8.dp))
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // One style is shared by the label and the percentage so the two pieces of text
                // match in color, size and line height.
                val textStyle = TextStyle(
                    color = KimiComposeTheme.colors.textPrimary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 20.sp
                )
                // The weighted spacers on both sides center the label, the 8.dp gap and the
                // percentage as a single group.
                Spacer(modifier = Modifier.weight(1F))
                KimiText(
                    text = stringResource(Res.string.apk_downloading),
                    style = textStyle
                )
                Spacer(modifier = Modifier.width(8.dp))
                // Shows the raw state value, so a progress of 42 renders as "42%".
                KimiText(
                    text = "${progress.value}%",
                    style = textStyle
                )
                // Matches the leading weighted spacer so the text group stays centered.
                Spacer(modifier = Modifier.weight(1F))

            }
            // Gap between the text row and the bar, added on top of each indicator's own 16.dp top
            // padding.
            Spacer(modifier = Modifier.height(8.dp))
            // Box places both indicators at the same origin, and their identical padding, width
            // and height make them overlap exactly.
            Box(
                contentAlignment = Alignment.TopStart
            ) {
                // Shared by both indicators; draws no stop marker
                val drawStopIndicator: DrawScope.() -> Unit = {}
                // Fixed at zero progress, so it draws only the full-width gray track behind the
                // real bar.
                LinearProgressIndicator(
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .fillMaxWidth()
                        .height(2.dp),
                    trackColor = KimiComposeTheme.colors.surfaceLightGray,
                    progress = { 0F },
                    strokeCap = StrokeCap.Round,
                    drawStopIndicator = drawStopIndicator
                )
                // Overlays the brand-colored fill on a transparent track, so the gray track below
                // shows past the fill; a progress of 42 becomes 0.42 and fills 42% of the width,
                // with no gap drawn after the fill.
                LinearProgressIndicator(
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .fillMaxWidth()
                        .height(2.dp),
                    color = KimiComposeTheme.colors.iconBrandNormal,
                    trackColor = Color.Transparent,
                    progress = { progress.value / 100F },
                    strokeCap = StrokeCap.Round,
                    gapSize = 0.dp,
                    drawStopIndicator = drawStopIndicator
                )
            }
        }
    })
}
