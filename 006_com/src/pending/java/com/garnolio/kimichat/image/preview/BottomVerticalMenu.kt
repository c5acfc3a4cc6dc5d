/*
 * Shows a modal action sheet at the bottom of the screen for an image preview, with ask, save and
 * share rows and a separate cancel button. BottomVerticalMenu builds the dialog and one shared
 * color set. VerticalMenuItem draws each row as a full-width 56dp button, and each row's corner
 * radii let neighbouring rows look like one rounded card. The closeDialog flag is true when the
 * sheet is dismissed or cancelled, and false just before the ask or share callback runs.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ButtonColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiButton
import com.garnolio.kimichat.ui.components.KimiButtonStyle
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.cancel
import org.jetbrains.compose.resources.stringResource

@Composable
fun BottomVerticalMenu(
    onSaveClick: () -> Unit,
    onAskClick: () -> Unit,
    onShareClick: () -> Unit,
    closeDialog: (isClose: Boolean) -> Unit,
) {
    val windowSize = getKimiWindowSize()
    // 底部菜单按钮颜色
    val bottomBtnColor =
        ButtonColors(
            KimiComposeTheme.colors.surfaceBgGray3DBubble,
            KimiComposeTheme.colors.textBrand,
            KimiComposeTheme.colors.surfaceBgGray3DBubble,
            KimiComposeTheme.colors.textBrand,
        )
        // Turning off the platform default width lets the widthIn cap below set the dialog width
        // instead.
        val properties =
            DialogProperties(
                usePlatformDefaultWidth = false,
            )
        // The dialog is capped at the window width minus 20dp, for example 380dp in a 400dp-wide
        // window. It fills the full height, so the bottom-arranged column sits at the lower edge
        // of the screen.
        BasicAlertDialog(
            modifier = Modifier
                .widthIn(max = windowSize.widthDp - 20.dp)
                .fillMaxHeight(),
            onDismissRequest = { closeDialog(true) },
            properties = properties,
        ) {
            Column(
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.Start,
            ) {
                // Only the top corners are rounded here, and only the bottom corners on the share
                // row. With 0.6dp hairlines between them, the three rows form one card with 16dp
                // outer corners.
                VerticalMenuItem(bottomBtnColor, "问一问", 16, 16) {
                    closeDialog(false)
                    onAskClick()
                }
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(0.6.dp)
                        .background(KimiComposeTheme.colors.borderStroke.copy(alpha = 0.1f)),
                )
                // This row calls only onSaveClick, and closeDialog is not called from here.
                VerticalMenuItem(bottomBtnColor, "保存相册", click = onSaveClick)
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(0.6.dp)
                        .background(KimiComposeTheme.colors.borderStroke.copy(alpha = 0.1f)),
                )
                VerticalMenuItem(bottomBtnColor, "分享至", bottomStart = 16, bottomEnd = 16) {
                    closeDialog(false)
                    onShareClick()
                }
                // The 12dp gap sets the cancel button apart from the action card above it.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(12.dp),
                )
                // Cancel reuses the row colors but passes no shape, so it gets whatever shape
                // KimiButtonStyle uses by default.
                KimiButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp),
                    style =
                        KimiButtonStyle(
                            text = stringResource(Res.string.cancel),
                            textStyle = 18.sp,
                            fontWeight = FontWeight(600),
                            needVibration = true,
                        ),
                    colors = bottomBtnColor,
                    onClick = {
                        closeDialog(true)
                    },
                )
            }
        }

}

/**
 * Corner radii are plain Int values turned into dp. They default to 0, so a row has square corners
 * unless a corner is given.
 */
@Composable
private fun VerticalMenuItem(
    buttoncolor: ButtonColors,
    content: String,
    topStart: Int = 0,
    topEnd: Int = 0,
    bottomStart: Int = 0,
    bottomEnd: Int = 0,
    click: () -> Unit = {},
) {
    KimiButton(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(56.dp),
        style =
            KimiButtonStyle(
                text = content,
                textStyle = 18.sp,
                fontWeight = FontWeight(600),
                shape =
                    RoundedCornerShape(
                        topStart = topStart.dp,
                        topEnd = topEnd.dp,
                        bottomEnd = bottomEnd.dp,
                        bottomStart = bottomStart.dp,
                    ),
                needVibration = true,
            ),
        colors = buttoncolor,
        onClick = click,
    )
}
