package com.garnolio.kimichat.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.garnolio.kimichat.common.state.KimiMutableState
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.upgrade_now
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Preview
@Composable
fun ImageDialog(
    showDialog: MutableState<Boolean> = KimiMutableState(true),
    onClick: () -> Unit = {},
    onShow: () -> Unit = {},
    onCancelClick: () -> Unit = {},
    onDismiss: () -> Unit = {},
    allowDismiss: Boolean = true,
    imgUrl: String = "",
    imgHolder: DrawableResource,
    buttonText: String = stringResource(Res.string.upgrade_now),
    buttonEnabled: MutableState<Boolean> = KimiMutableState(true),
    buttonCancelText: String = stringResource(Res.string.cancel),
    content: @Composable () -> Unit = {}
) {
    // No Dialog window exists while showDialog is false.
    if (showDialog.value) {

        // The effect leaves composition whenever showDialog turns false, so onShow fires once each
        // time the dialog is shown again, not on every recomposition.
        LaunchedEffect(showDialog.value) {
            if (showDialog.value) {
                onShow()
            }
        }

        // A dismiss request clears showDialog before calling onDismiss. Back press closes the
        // dialog only when allowDismiss is true; taps outside never close it.
        Dialog(
            onDismissRequest = {
                showDialog.value = false
                onDismiss.invoke()
            },
            properties = DialogProperties(
                dismissOnBackPress = allowDismiss,
                dismissOnClickOutside = false, //禁止关闭
            )
        ) {

            ImageDialogContent(
                imgUrl,
                imgHolder,
                content,
                buttonEnabled,
                buttonText,
                allowDismiss,
                showDialog,
                onClick,
                onCancelClick,
                onDismiss,
                buttonCancelText
            )
        }
    }
}
