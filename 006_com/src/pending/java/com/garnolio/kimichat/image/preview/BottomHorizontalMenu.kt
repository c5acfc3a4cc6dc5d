/*
 * Shows a dialog holding a card of three image actions (edit, ask, share), visible while the
 * caller's Boolean state is true. BottomHorizontalMenu only reads state.value and never writes it,
 * so hiding the dialog depends on closeDialog, which runs both on the dialog's own dismissal and
 * after each item tap. The card is bottom-aligned, capped in width, shadowed, and lays out three
 * BottomHorizontalMenuItem buttons evenly in one row. Each button pairs a circular icon with a
 * label and forwards taps to the action passed in.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.roundRippleClickable
import kimi.composeapp.generated.resources.Res
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import unnamed.DragToCloseDialog

@Composable
public fun BottomHorizontalMenu(
    state: MutableState<Boolean>,
    onEditClick: () -> Unit,
    onAskClick: () -> Unit,
    onShareClick: () -> Unit,
    closeDialog: () -> Unit,
) {
    // Dismissal from the dialog itself (for example a drag to close) goes through the same
    // closeDialog callback as the buttons.
    DragToCloseDialog(
        showDialog = state.value,
        onDismiss = {
            closeDialog()
        },
        usePlatformDefaultWidth = false
    ) {
        Box(modifier = Modifier.wrapContentSize(), contentAlignment = Alignment.BottomCenter) {
            // widthIn is applied before fillMaxWidth, so the card fills the available width but
            // never grows past WidgetWidthSize.BIG. The shadow uses the same 16.dp rounded shape,
            // and because its elevation is positive, Compose's shadow also clips the card to that
            // shape.
            Box(
                modifier = Modifier
                    .widthIn(max = WidgetWidthSize.BIG)
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .shadow(
                        elevation = 16.dp, // 设置阴影的深度，越大阴影越明显
                        shape = RoundedCornerShape(16.dp), // 设置阴影的圆角形状，与背景圆角一致
                    )
            ) {
                // The click handler with no indication and an empty action consumes taps on empty
                // areas of the card, so they are not passed to anything beneath it, and it shows
                // no ripple.
                val interactionSource = remember { MutableInteractionSource() }
                // The background comes before navigationBarsPadding, so the colour also covers the
                // navigation bar inset. The height is set after the padding, so the card is 142.dp
                // plus that inset.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = { /* no-op */ }
                        )
                        .background(KimiComposeTheme.colors.bgShareActionCard)
                        .navigationBarsPadding()
                        .height(142.dp)
                        .clip(RoundedCornerShape(16.dp)) // 确保内容也被圆角剪切
                ) {
                    // With 34.dp vertical padding inside the 142.dp height, 74.dp remains for the
                    // items. This matches an item's 48.dp circle, 8.dp label padding and 18.sp
                    // line height, if 1.sp is 1.dp.
                    Row(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = 16.dp, vertical = 34.dp),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Edit closes the dialog before running its action, while ask and share
                        // run their action first and then close. Keep this order in mind if an
                        // action depends on whether the dialog is still showing.
                        BottomHorizontalMenuItem(stringResource(Res.string.edit), icon = Res.drawable.icon_edit) {
                            closeDialog.invoke()
                            onEditClick.invoke()
                        }
                        BottomHorizontalMenuItem(stringResource(Res.string.ask), icon = Res.drawable.icon_ask) {
                            onAskClick.invoke()
                            closeDialog.invoke()
                        }
                        BottomHorizontalMenuItem(stringResource(Res.string.share), icon = Res.drawable.share) {
                            onShareClick.invoke()
                            closeDialog.invoke()
                        }

                    }
                }

            }
        }
    }
}

// 用于创建一个带文字的圆形图标按钮
@Composable
private fun BottomHorizontalMenuItem(
    label: String,
    icon: DrawableResource,
    onClick: () -> Unit
) {
    // The fixed 48.dp width matches the icon circle, so the label is laid out within that width.
    Column(
        modifier = Modifier
            .width(48.dp)
            .wrapContentSize()
            .roundRippleClickable(
                offsetX = (-5).dp,
                offsetY = (-5).dp,
            ) {
                onClick.invoke()
            },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .size(48.dp)
                .background(
                    color = KimiComposeTheme.colors.surfaceBgGrayThemeCard,
                    shape = CircleShape
                )
        ) {
            // A 24.dp icon centred in the 48.dp circle leaves 12.dp on each side.
            // contentDescription is null, and the visible label is the only text shown for the
            // button.
            Icon(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .align(Alignment.Center),
                tint = KimiComposeTheme.colors.iconNeutralPrimary
            )
        }

        // 下方文字
        KimiText(
            text = label,
            modifier = Modifier
                .padding(top = 8.dp)
                .wrapContentSize(),
            style = TextStyle(
                color = KimiComposeTheme.colors.iconNeutralPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight(600),
                textAlign = TextAlign.Center,
                lineHeight = 18.sp,
            )
        )
    }
}
