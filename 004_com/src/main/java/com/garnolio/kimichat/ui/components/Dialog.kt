package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.garnolio.kimichat.base.ui.DialogColor
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.KimiBasicAlertDialog
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.confirm
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Every parameter has a default, so the preview renders with no arguments.
 */
@Preview
@Composable
fun KimiDialog(
    title: String = "",
    leftButtonText: String = stringResource(Res.string.cancel),
    singleButtonMode: Boolean = false,
    rightButtonText: String = stringResource(Res.string.confirm),
    onDismiss: () -> Unit = {},
    onLeftButtonClick: () -> Unit = {},
    onRightButtonClick: () -> Unit = {},
    dismissOnLeftButtonClick: Boolean = true,
    dismissOnRightButtonClick: Boolean = true,
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = true,
    leftButtonColor: DialogColor = DialogColor.TextPrimary,
    rightButtonColor: DialogColor = DialogColor.TextBrand,
    rightButtonEnable: () -> Boolean = { true },
    dialogContent: @Composable () -> Unit = {},
) {
    // Keyed on onDismiss, so the lambda given as onDismissRequest keeps its identity across
    // recompositions until a different onDismiss is passed.
    val rememberOnDismiss = remember(onDismiss) { { onDismiss() } }
    KimiBasicAlertDialog(
        onDismissRequest = rememberOnDismiss,
        modifier = Modifier,
        properties = DialogProperties(
            dismissOnBackPress = dismissOnBackPress,
            dismissOnClickOutside = dismissOnClickOutside,
        ),
        content = {
            Surface(
                modifier = Modifier.padding(24.dp)
                    .width(300.dp)
                    .wrapContentHeight(),
                shape = RoundedCornerShape(8.dp),
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // 标题
                    if (title.isNotEmpty()) {
                        // An empty title leaves out the title row and its 32dp top padding.
                        Text(
                            text = title,
                            modifier = Modifier.padding(top = 32.dp, start = 16.dp, end = 16.dp),
                        )
                    }

                    // With fill = false the content box keeps its own height when short. When
                    // tall, it takes only the height left after the title, divider and button row,
                    // so the buttons stay on screen.
                    Box(
                        modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 12.dp)
                            .weight(1f, fill = false)
                            .fillMaxWidth(),
                    ) {
                        dialogContent.invoke()
                    }

                    HorizontalDivider(
                        modifier = Modifier.padding(horizontal = 16.dp)
                            .padding(top = 32.dp),
                        thickness = 1.dp,
                    )

                    Row(
                        modifier = Modifier.fillMaxWidth()
                            .height(52.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // 取消按钮
                        if (!singleButtonMode) {
                            Box(
                                modifier = Modifier.weight(1f)
                                    .fillMaxHeight()
                                    .clickable {
                                        // The click callback runs before onDismiss, so it still
                                        // sees the dialog as shown. onDismiss is skipped when
                                        // dismissOnLeftButtonClick is false.
                                        onLeftButtonClick()
                                        if (dismissOnLeftButtonClick) onDismiss()
                                    },
                                contentAlignment = Alignment.Center,
                            ) {
                                Text(
                                    text = leftButtonText,
                                    color = leftButtonColor.getColor(),
                                )
                            }

                            VerticalDivider(
                                thickness = 1.dp,
                            )
                        }

                        // 确定按钮
                        Box(
                            modifier = Modifier.weight(1f)
                                .fillMaxHeight()
                                .clickable {
                                    // Same order as the left button: callback first, then
                                    // onDismiss only if dismissOnRightButtonClick is true.
                                    onRightButtonClick()
                                    if (dismissOnRightButtonClick) onDismiss()
                                },
                            contentAlignment = Alignment.Center,
                        ) {
                            // Only the text alpha reads rightButtonEnable (0.4 when false). The
                            // click handler above runs onRightButtonClick either way.
                            Text(
                                text = rightButtonText,
                                color = if (rightButtonEnable.invoke())
                                    rightButtonColor.getColor()
                                else
                                    rightButtonColor.getColor().copy(alpha = .4f),
                            )
                        }
                    }
                }
            }
        },
    )
}


@Preview
@Composable
fun ProgressDialog(
    showDialog: MutableState<Boolean> = KimiMutableState(true),
    progress: MutableState<Int> = KimiMutableState(0),
    onDismiss: () -> Unit = {},
    allowDismiss: Boolean = true,
) {
    // The dialog is composed only while showDialog is true. Setting it to false from anywhere
    // removes it.
    if (showDialog.value) {
        // Hides first, then notifies, so onDismiss sees showDialog already false. Keyed on both
        // inputs so the lambda is rebuilt if either changes.
        val rememberOnDismiss = remember(showDialog, onDismiss) {
            {
                showDialog.value = false
                onDismiss()
            }
        }
        // Tapping outside never dismisses. Back press obeys allowDismiss, but the close button
        // below always dismisses.
        Dialog(
            onDismissRequest = rememberOnDismiss,
            properties = DialogProperties(
                dismissOnBackPress = allowDismiss,
                dismissOnClickOutside = false,
            ),
        ) {
            Surface(shape = RoundedCornerShape(8.dp)) {
                Column(
                    modifier = Modifier.padding(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    IconButton(
                        modifier = Modifier.align(Alignment.End),
                        onClick = {
                            showDialog.value = false
                            onDismiss()
                        },
                    ) {
                        Icon(Icons.Default.Close, contentDescription = null)
                    }
                    // progress is a percentage: 45 becomes 0.45 of the ring, and the same number
                    // is shown as "45%".
                    CircularProgressIndicator(progress = { progress.value / 100f })
                    Text(
                        text = "${progress.value}%",
                        modifier = Modifier.padding(top = 12.dp),
                    )
                }
            }
        }
    }
}
