/*
 * Renders a debug catalog entry that demonstrates the app's dialog variants, one button per
 * variant, laid out in rows under a heading. Most buttons pass a configuration block to the view
 * model's showDialog, so the dialog itself is displayed outside this item and each block only sets
 * title, content, buttons, colors and click callbacks. The image and activity demos instead keep a
 * remembered visibility flag inside their own row and compose their dialog inline while that flag
 * is true. The last demo ties a remembered input value to the builder's text-change and enable
 * callbacks so the destructive button reacts to what the user types.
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.base.ui.DialogColor
import com.garnolio.kimichat.base.ui.DialogItemConfig
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.ActivityDialog
import com.garnolio.kimichat.ui.components.ButtonSizeToken
import com.garnolio.kimichat.ui.components.ImageDialog
import com.garnolio.kimichat.ui.components.ImageDialogState
import com.garnolio.kimichat.ui.components.SecondaryButton

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.activity_img_demo
import kimi.shared.generated.resources.delete_account_btn
import kimi.shared.generated.resources.delete_account_confirm_input
import kimi.shared.generated.resources.delete_account_warning
import kimi.shared.generated.resources.delete
import kimi.shared.generated.resources.cancel

import org.jetbrains.compose.resources.stringResource

/**
 * Implements the composable function type that a lazy list item takes, so an instance can be
 * passed directly as item content; it holds the view model that every builder-based demo calls to
 * open its dialog.
 */
class CatalogButtonsItem(
    private val model: DebugViewModel,
) : @Composable (LazyItemScope) -> Unit {
    /**
     * Builds the whole catalog in one Column on each composition; the remembered states below are
     * tied to their position in this call, so the row order should stay stable.
     */
    @Composable
    override fun invoke(scope: LazyItemScope) {

        Column {

            // Section heading; the top padding separates it from whatever the list shows above
            // this item.
            Text(
                text = "Dialog", modifier = Modifier.padding(top = 16.dp),
                color = KimiComposeTheme.colors.labelsPrimary,
                style = KdcTextStyles.uiT2Emphasized
            )

            // The first row has no top padding, unlike the later rows, so it sits directly under
            // the heading.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Single-button dialog with title and body text; only left-button settings are
                // given because single-button mode is on, and the lone button gets the brand
                // color.
                SecondaryButton(
                    modifier = Modifier.padding(start = 10.dp),
                    text = "单按钮 + 标题 + 内容",
                    style = ButtonSizeToken.NORMAL,
                    onClick = {
                        model.showDialog {
                            title("这里是标题部分")
                            // Set to true so the dialog renders one button; the paired demos below
                            // pass false and also configure the right button.
                            singleButtonMode(true)
                            content("描述应是简短，完整的句子描述，描述应是简短，完整的句子描述，描述应是简短，完整的句子描述")
                            leftButtonText("主操作")
                            onLeftButtonClick {
                                showToast("点击了主操作")
                            }
                            leftButtonColor(DialogColor.TextBrand)
                            // Every builder demo here passes false, so a tap outside the dialog
                            // does not dismiss it.
                            dismissOnClickOutside(false)
                        }
                    }
                )
                // Same as the previous demo minus content(), showing the title-only single-button
                // layout.
                SecondaryButton(
                    modifier = Modifier.padding(start = 10.dp),
                    text = "单按钮 + 标题",
                    style = ButtonSizeToken.NORMAL,
                    onClick = {
                        model.showDialog {
                            title("这里是标题部分")
                            singleButtonMode(true)
                            leftButtonText("主操作")
                            onLeftButtonClick {
                                showToast("点击了主操作")
                            }
                            leftButtonColor(DialogColor.TextBrand)
                            dismissOnClickOutside(false)
                        }
                    }
                )
            }


            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier.padding(top = 10.dp)
            ) {
                // Two-button layout: the left is the secondary action in the primary text color,
                // the right is the main action in the brand color.
                SecondaryButton(
                    modifier = Modifier.padding(start = 10.dp),
                    text = "双按钮 + 标题 + 内容",
                    style = ButtonSizeToken.NORMAL,
                    onClick = {
                        model.showDialog {
                            title("这里是标题部分")
                            singleButtonMode(false)
                            content("描述应是简短，完整的句子描述，描述应是简短，完整的句子描述，描述应是简短，完整的句子描述")
                            leftButtonText("辅助操作")
                            leftButtonColor(DialogColor.TextPrimary)
                            onLeftButtonClick {
                                showToast("辅助操作")
                            }
                            rightButtonText("主操作")
                            rightButtonColor(DialogColor.TextBrand)
                            onRightButtonClick {
                                showToast("点击了主操作")
                            }
                            dismissOnClickOutside(false)
                        }
                    }
                )
                // Negative variant of the two-button layout: the right button uses the error color
                // to mark a destructive action, and no body text is set.
                SecondaryButton(
                    modifier = Modifier.padding(start = 10.dp),
                    text = "双按钮(负向) + 标题",
                    style = ButtonSizeToken.NORMAL,
                    onClick = {
                        model.showDialog {
                            title("这里是标题部分")
                            singleButtonMode(false)
                            leftButtonText("辅助操作")
                            leftButtonColor(DialogColor.TextPrimary)
                            onLeftButtonClick {
                                showToast("辅助操作")
                            }
                            rightButtonText("负向行为")
                            rightButtonColor(DialogColor.TextError)
                            onRightButtonClick {
                                showToast("点击了负向行为")
                            }
                            dismissOnClickOutside(false)
                        }
                    }
                )

            }


            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier.padding(top = 10.dp)
            ) {
                // Vertical list layout: items() supplies the buttons instead of left/right
                // settings, each DialogItemConfig pairing a label, a color and its click callback,
                // in the listed order.
                SecondaryButton(
                    modifier = Modifier.padding(start = 10.dp),
                    text = "竖排 + 标题 + 内容",
                    style = ButtonSizeToken.NORMAL,
                    onClick = {
                        model.showDialog {
                            title("这里是标题部分")
                            content("描述应是简短，完整的句子描述，描述应是简短，完整的句子描述，描述应是简短，完整的句子描述")
                            items(
                                listOf(
                                    DialogItemConfig("主操作", DialogColor.TextBrand) {
                                        showToast("点击了主操作")
                                    },
                                    DialogItemConfig("辅助操作1", DialogColor.TextPrimary) {
                                        showToast("点击了辅助操作1")
                                    },
                                    DialogItemConfig("辅助操作2", DialogColor.TextPrimary) {
                                        showToast("点击了辅助操作2")
                                    }
                                )
                            )
                            dismissOnClickOutside(false)
                        }
                    }
                )
                // Same list as the previous demo but without content(), so only the title sits
                // above the items.
                SecondaryButton(
                    modifier = Modifier.padding(start = 10.dp),
                    text = "竖排 + 标题 + 内容",
                    style = ButtonSizeToken.NORMAL,
                    onClick = {
                        model.showDialog {
                            title("这里是标题部分")
                            items(
                                listOf(
                                    DialogItemConfig("主操作", DialogColor.TextBrand) {
                                        showToast("点击了主操作")
                                    },
                                    DialogItemConfig("辅助操作1", DialogColor.TextPrimary) {
                                        showToast("点击了辅助操作1")
                                    },
                                    DialogItemConfig("辅助操作2", DialogColor.TextPrimary) {
                                        showToast("点击了辅助操作2")
                                    }
                                )
                            )
                            dismissOnClickOutside(false)
                        }
                    }
                )

            }

            // Each of the next two rows declares its own state inside its Row block, so the image
            // and activity demos never share a visibility flag.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier.padding(top = 10.dp)
            ) {

                // remember keeps the same state object across recompositions; without it a new
                // state starting at false would be created each time the row recomposes.
                val state = remember { ImageDialogState(KimiMutableState(false)) }
                // Only sets the flag; the dialog appears through the check below once the row
                // composes again.
                SecondaryButton(
                    modifier = Modifier.padding(start = 10.dp),
                    text = "图片dialog",
                    style = ButtonSizeToken.NORMAL,
                    onClick = {
                        state.showDialog.value = true
                    }
                )

                // The dialog is composed only while the flag is true; clearing it in onDismiss
                // removes it from composition.
                if(state.showDialog.value) {
                    // Gets the flag state itself as well as onDismiss, with allowDismiss true; the
                    // action and cancel callbacks here only show a toast.
                    ImageDialog(
                        showDialog = state.showDialog,
                        onClick = {
                            showToast("点击行为")
                        },
                        onCancelClick = {
                            showToast("点击取消")
                        },
                        onDismiss = {
                            state.showDialog.value = false
                        },
                        allowDismiss = true,
                        imgHolder = KimiComposeTheme.icons.upgradeDialogHeader,
                        buttonText = "行为",
                        buttonCancelText = "取消"
                    ) {
                    }

                }

            }

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier.padding(top = 10.dp)
            ) {
                // Separate remembered flag for the activity demo, built the same way as the image
                // demo's.
                val state = remember { ImageDialogState(KimiMutableState(false)) }
                SecondaryButton(
                    modifier = Modifier.padding(start = 10.dp),
                    text = "活动dialog",
                    style = ButtonSizeToken.NORMAL,
                    onClick = {
                        state.showDialog.value = true
                    }
                )

                // Unlike the image demo there is no onDismiss, so only an active close clears this
                // flag.
                if(state.showDialog.value) {
                    // imgHolder passes a bundled drawable resource alongside imgUrl; onClick does
                    // nothing in this demo.
                    ActivityDialog(
                        showDialog = state.showDialog,
                        imgUrl = "",
                        imgHolder = Res.drawable.activity_img_demo,
                        onClick = { },
                        onClose = { isActive ->
                            if (isActive) {
                                state.showDialog.value = false
                                showToast("主动点击关闭")
                            }
                        }
                    )

                }

            }

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier.padding(top = 10.dp)
            ) {
                // stringResource is composable, so the texts are resolved here during composition
                // and captured by the onClick lambda, which cannot call it itself.
                val string = stringResource(Res.string.delete_account_btn)
                val warningString = stringResource(Res.string.delete_account_warning)
                val deleteString = stringResource(Res.string.delete)
                val cancelString = stringResource(Res.string.cancel)
                val deleteAccountConfirmInput = stringResource(Res.string.delete_account_confirm_input)
                // Remembered so the typed text survives recompositions; inputTextChange writes it
                // and rightButtonEnable reads it, which is the only link between the input field
                // and the delete button.
                val deleteAccountInput = remember { KimiMutableState("") }
                SecondaryButton(
                    modifier = Modifier.padding(start = 10.dp),
                    text = "输入框dialog",
                    style = ButtonSizeToken.NORMAL,
                    onClick = {
                        model.showDialog {
                            // Title, warning body and button labels all come from the resources
                            // resolved above; the right button is the destructive one, colored as
                            // an error.
                            title(string)
                            content(warningString)
                            leftButtonText(cancelString)
                            rightButtonText(deleteString)
                            leftButtonColor(DialogColor.TextPrimary)
                            rightButtonColor(DialogColor.TextError)
                            // Turns on the text field; its hint is the same confirmation text that
                            // the enable check compares against.
                            inputEnable(true)
                            inputHint(deleteAccountConfirmInput)
                            onRightButtonClick {
                            }
                            // The confirm button is enabled only once the typed text matches the hint
                            rightButtonEnable {
                                // Example: if the confirmation text were "abc", typing " ABC "
                                // trims to "ABC", which equals "abc" ignoring case, so the button
                                // is enabled; typing "ab" keeps it disabled.
                                deleteAccountInput.value.trim().equals(deleteAccountConfirmInput, ignoreCase = true)
                            }
                            inputTextChange {
                                // Each change to the field is copied into the remembered state, so
                                // the next enable check sees the latest text.
                                deleteAccountInput.value = it
                            }
                            dismissOnClickOutside(false)
                            // Aligns the warning body text to the start edge.
                            contentTextAlign(TextAlign.Start)
                        }
                    }
                )
            }

        }


    }
}
