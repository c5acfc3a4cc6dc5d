/*
 * Builds a debug-catalog section, composed inside a lazy list item, where each button opens one
 * variant of the app's dialog components. The text-dialog buttons call showDialog, resolved
 * against the DebugViewModel through with(model), passing a block that sets title, content, button
 * texts, layout and optional input content; those dialogs are not composed in this code. The image
 * and activity dialogs keep their own remembered ImageDialogState per row: the button sets
 * showDialog.value to true, the dialog is composed only while it is true, and its close or cancel
 * callbacks set it back to false. Click lambdas are wrapped in remember so each recomposition
 * hands the buttons the same instance.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.ActivityDialog
import com.garnolio.kimichat.ui.components.ButtonSizeToken
import com.garnolio.kimichat.ui.components.ImageDialog
import com.garnolio.kimichat.ui.components.ImageDialogState
import com.garnolio.kimichat.ui.components.SecondaryButton
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.activity_img_demo
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.delete
import kimi.shared.generated.resources.delete_account_btn
import kimi.shared.generated.resources.delete_account_confirm_input
import kimi.shared.generated.resources.delete_account_warning
import org.jetbrains.compose.resources.stringResource

// Dialog demo section of the widget catalog: a title, then rows of buttons that open
// single, double, vertical, image, activity and input dialogs.
@Composable
private fun LazyItemScope.WidgetCatlog(model: DebugViewModel) = with(model) {
    // Every row after the first adds 10dp of top padding to separate it from the row above; the
    // first row sits directly under the heading.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text("Dialog", modifier = Modifier.padding(top = 16.dp), style = KimiComposeTheme.typography.uiT2Emphasized, color = KimiComposeTheme.colors.labelsPrimary)
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Keying remember on model rebuilds the lambda only when a different model arrives, so
            // recomposition does not pass SecondaryButton a new onClick each time. This block sets
            // content and title and leaves both button texts unset.
            SecondaryButton(
                onClick = remember(model) { { showDialog { contentText = "内容"; titleText = "标题" } } },
                text = "单按钮 + 标题 + 内容",
                buttonSize = ButtonSizeToken.NORMAL,
                enabled = true,
                modifier = Modifier.padding(start = 10.dp),
            )
            // Sets only titleText, so the dialog gets no content text and no button texts from
            // this block.
            SecondaryButton(
                onClick = remember(model) { { showDialog { titleText = "标题" } } },
                text = "单按钮 + 标题",
                buttonSize = ButtonSizeToken.NORMAL,
                enabled = true,
                modifier = Modifier.padding(start = 10.dp),
            )
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            modifier = Modifier.padding(top = 10.dp),
        ) {
            // Setting both primaryButtonText and secondaryButtonText is what gives this variant
            // two buttons.
            SecondaryButton(
                onClick = remember(model) { { showDialog { contentText = "内容"; titleText = "标题"; primaryButtonText = "按钮1"; secondaryButtonText = "按钮2" } } },
                text = "双按钮 + 标题 + 内容",
                buttonSize = ButtonSizeToken.NORMAL,
                enabled = true,
                modifier = Modifier.padding(start = 10.dp),
            )
            // No titleText is assigned here; the block sets contentText and the two button texts
            // only.
            SecondaryButton(
                onClick = remember(model) { { showDialog { contentText = "标题"; primaryButtonText = "按钮1"; secondaryButtonText = "按钮2" } } },
                text = "双按钮(负向) + 标题",
                buttonSize = ButtonSizeToken.NORMAL,
                enabled = true,
                modifier = Modifier.padding(start = 10.dp),
            )
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            modifier = Modifier.padding(top = 10.dp),
        ) {
            // DialogLayout.VERTICAL is the only difference from the two-button variant in the row
            // above.
            SecondaryButton(
                onClick = remember(model) { { showDialog { contentText = "内容"; titleText = "标题"; primaryButtonText = "按钮1"; secondaryButtonText = "按钮2"; layout = DialogLayout.VERTICAL } } },
                text = "竖排 + 标题 + 内容",
                buttonSize = ButtonSizeToken.NORMAL,
                enabled = true,
                modifier = Modifier.padding(start = 10.dp),
            )
            // Identical to the previous button except for the contentText value.
            SecondaryButton(
                onClick = remember(model) { { showDialog { contentText = "标题"; titleText = "标题"; primaryButtonText = "按钮1"; secondaryButtonText = "按钮2"; layout = DialogLayout.VERTICAL } } },
                text = "竖排 + 标题 + 内容",
                buttonSize = ButtonSizeToken.NORMAL,
                enabled = true,
                modifier = Modifier.padding(start = 10.dp),
            )
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            modifier = Modifier.padding(top = 10.dp),
        ) {
            // Remembered without keys, this state lives as long as this row stays composed and is
            // a separate instance from the activity row's state.
            val imageDialogState = remember { ImageDialogState(KimiMutableState(false)) }
            val showImageDialog = remember { { imageDialogState.showDialog.value = true } }
            SecondaryButton(
                onClick = showImageDialog,
                text = "图片dialog",
                buttonSize = ButtonSizeToken.NORMAL,
                enabled = true,
                modifier = Modifier.padding(start = 10.dp),
            )
            // Reading showDialog.value here gates composition: while it is false, none of the
            // callbacks below are created and ImageDialog is not composed.
            if (imageDialogState.showDialog.value) {
                val upgradeDialogHeader = KimiComposeTheme.icons.upgradeDialogHeader
                // This callback and onCancel below only show a toast and do not touch showDialog,
                // so after either is clicked the dialog stays open until onClose runs.
                val onClick = remember {
                    {
                        showToast("点击行为")
                    }
                }
                val onCancel = remember {
                    {
                        showToast("点击取消")
                    }
                }
                // Setting the flag to false removes the whole if-block from composition on the
                // next pass, which is how the dialog is dismissed.
                val onClose = remember {
                    {
                        imageDialogState.showDialog.value = false
                    }
                }
                // The same state object is passed as visibility, so ImageDialog and the gate at
                // the if above read one shared flag.
                ImageDialog(
                    visibility = imageDialogState.showDialog,
                    startButtonClick = onClick,
                    cancelButtonClick = onCancel,
                    onClose = onClose,
                    showCloseIcon = true,
                    title = "",
                    painter = upgradeDialogHeader,
                    startButtonText = "行为",
                    cancelButtonText = "取消",
                ) {
                    // Trailing lambda supplies the dialog's body content below the header image.
                    KimiText("测试icon", color = KimiComposeTheme.colors.labelsTertiary, style = KimiComposeTheme.typography.uiT3Normal)
                }
            }
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            modifier = Modifier.padding(top = 10.dp),
        ) {
            val imageDialogState = remember { ImageDialogState(KimiMutableState(false)) }
            val showImageDialog = remember { { imageDialogState.showDialog.value = true } }
            SecondaryButton(
                onClick = showImageDialog,
                text = "活动dialog",
                buttonSize = ButtonSizeToken.NORMAL,
                enabled = true,
                modifier = Modifier.padding(start = 10.dp),
            )
            if (imageDialogState.showDialog.value) {
                // imgUrl holds a drawable resource from the generated Res, not a string.
                val imgUrl = Res.drawable.activity_img_demo
                // Deliberately empty lambda passed as the first callback.
                val onClick =
                    remember {
                        {
                        }
                    }
                // Unlike the image row's action, this one also closes the dialog after the toast.
                val onActivityImgClick =
                    remember {
                        {
                            showToast("点击行为")
                            imageDialogState.showDialog.value = false
                        }
                    }
                // The Boolean argument supplied by ActivityDialog is ignored; every cancel closes
                // the dialog.
                val onCancel = remember {
                    { _: Boolean ->
                        imageDialogState.showDialog.value = false
                    }
                }
                // Arguments are positional, so their order must match the ActivityDialog parameter
                // list exactly.
                ActivityDialog(
                    imageDialogState.showDialog,
                    "",
                    imgUrl,
                    onClick,
                    onActivityImgClick,
                    onCancel,
                    false,
                    false,
                    false,
                )
            }
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            modifier = Modifier.padding(top = 10.dp),
        ) {
            // run keeps these values local to this row so they do not clash with names in the
            // other rows.
            run {
                // stringResource is composable, so the strings are resolved here during
                // composition; the onClick lambda below is not composable and could not call it.
                val deleteAccountBtn = stringResource(Res.string.delete_account_btn)
                val deleteAccountWarning = stringResource(Res.string.delete_account_warning)
                val deleteText = stringResource(Res.string.delete)
                val cancelText = stringResource(Res.string.cancel)
                val deleteAccountConfirmInput = stringResource(Res.string.delete_account_confirm_input)
                // Remembered outside the dialog, so text typed into the field is kept between
                // openings of the dialog while this item stays composed.
                val inputState = remember { KimiMutableState("") }
                // The remember keys include every resolved string, so a change in any of them,
                // such as after a locale change, rebuilds onClick with the new text.
                SecondaryButton(
                    onClick = remember(model, deleteAccountBtn, deleteAccountWarning, cancelText, deleteText, deleteAccountConfirmInput) {
                        {
                            showDialog {
                                contentText = deleteAccountWarning
                                titleText = deleteAccountBtn
                                // The cancel text goes to the primary button and the delete text
                                // to the secondary one.
                                primaryButtonText = cancelText
                                secondaryButtonText = deleteText
                                layout = DialogLayout.VERTICAL
                                // inputContent is a composable slot; the field writes into the
                                // shared inputState remembered above.
                                inputContent = {
                                    DeleteAccountInputFiled(modifier = Modifier, hint = deleteAccountConfirmInput, inputState)
                                }
                            }
                        }
                    },
                    text = "输入框dialog",
                    buttonSize = ButtonSizeToken.NORMAL,
                    enabled = true,
                    modifier = Modifier.padding(start = 10.dp),
                )
            }
        }
    }
}
