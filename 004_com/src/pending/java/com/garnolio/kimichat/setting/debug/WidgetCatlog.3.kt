/*
 * Private helpers for a debug widget catalog: three functions fill a caller-supplied
 * KimiDialogOptions.Builder with sample titles, buttons or item lists whose clicks only show
 * toasts, and a fourth sets up a text-input dialog. The configure functions return nothing and
 * only mutate the builder, so the caller creates it and shows the dialog. In the input dialog,
 * each edit is written into a KimiMutableState<String>, and the right-button enable check reads
 * that state back to compare it with the hint. Each builder here sets
 * dismissOnClickOutside(false). Two small composable buttons launch a TooltipState in a given
 * coroutine scope.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.TooltipState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.base.ui.DialogColor
import com.garnolio.kimichat.base.ui.DialogItemConfig
import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.ui.components.ButtonSizeToken
import com.garnolio.kimichat.ui.components.ImageDialogState
import com.garnolio.kimichat.ui.components.PrimaryButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Builds a two-button dialog with no body text: a neutral left button and an error-colored right
 * button, each showing its own toast.
 */
private fun configureHeaderDialog(builder: KimiDialogOptions.Builder) {
    builder.apply {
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

/**
 * Title, body text and three stacked items; only the first item uses the brand color, and the
 * other two use the primary text color.
 */
private fun configureContentDialog(builder: KimiDialogOptions.Builder) {
    builder.apply {
        title("这里是标题部分")
        content("描述应是简短，完整的句子描述，描述应是简短，完整的句子描述，描述应是简短，完整的句子描述")
        items(
            listOf(
                DialogItemConfig(
                    "主操作",
                    DialogColor.TextBrand
                ) {
                    showToast("点击了主操作")
                },
                DialogItemConfig(
                    "辅助操作1",
                    DialogColor.TextPrimary
                ) {
                    showToast("点击了辅助操作1")
                },
                DialogItemConfig(
                    "辅助操作2",
                    DialogColor.TextPrimary
                ) {
                    showToast("点击了辅助操作2")
                }
            )
        )
        dismissOnClickOutside(false)
    }
}

/**
 * Same three items as configureContentDialog but without body text, so the items sit directly
 * under the title.
 */
private fun configureItemsDialog(builder: KimiDialogOptions.Builder) {
    builder.apply {
        title("这里是标题部分")
        items(
            listOf(
                DialogItemConfig(
                    "主操作",
                    DialogColor.TextBrand
                ) {
                    showToast("点击了主操作")
                },
                DialogItemConfig(
                    "辅助操作1",
                    DialogColor.TextPrimary
                ) {
                    showToast("点击了辅助操作1")
                },
                DialogItemConfig(
                    "辅助操作2",
                    DialogColor.TextPrimary
                ) {
                    showToast("点击了辅助操作2")
                }
            )
        )
        dismissOnClickOutside(false)
    }
}

/**
 * Only a close caused by a click sets showDialog to false and shows a toast; when closeByClick is
 * false, showDialog is left unchanged here.
 */
private fun onCloseDialog(imageDialogState: ImageDialogState, closeByClick: Boolean) {
    if (closeByClick) {
        imageDialogState.showDialog.value = false
        showToast("主动点击关闭")
    }
}

// The right button is enabled only when the trimmed input equals the hint, ignoring case.
private fun isInputMatching(hint: String, inputState: KimiMutableState<String>): Boolean {
    return inputState.readState().trim().equals(hint, ignoreCase = true)
}

/**
 * Stores every edit so the rightButtonEnable lambda can read the latest text from the same state.
 */
private fun onInputChanged(
    inputState: KimiMutableState<String>,
    textInput: String
) {
    inputState.writeState(textInput)
}

private fun configureInputDialog(
    title: String,
    content: String,
    leftButtonText: String,
    rightButtonText: String,
    hint: String,
    inputState: KimiMutableState<String>,
    builder: KimiDialogOptions.Builder
) {
    builder.apply {
        title(title)
        content(content)
        leftButtonText(leftButtonText)
        rightButtonText(rightButtonText)
        leftButtonColor(DialogColor.TextPrimary)
        rightButtonColor(DialogColor.TextError)
        inputEnable(true)
        inputHint(hint)
        onRightButtonClick {
            // do nothing
        }
        // For example, with hint "Delete", the input "  delete " trims to "delete" and matches
        // ignoring case, so the button is enabled; "delet" leaves it disabled.
        rightButtonEnable {
            isInputMatching(hint, inputState)
        }
        inputTextChange { text: String ->
            onInputChanged(inputState, text)
        }
        dismissOnClickOutside(false)
        contentTextAlign(TextAlign.Start)
    }
}

/**
 * readState and writeState are thin wrappers over value and are defined only for string states.
 */
private fun KimiMutableState<String>.readState(): String {
    return this.value
}

private fun KimiMutableState<String>.writeState(
    value: String
) {
    this.value = value
}

@Composable
private fun TopBubbleButton(scope: CoroutineScope, state: TooltipState) {
    PrimaryButton(
        modifier = Modifier.padding(),
        text = "上方弹气泡",
        buttonStyle = ButtonSizeToken.SMALL
    ) {
        // show() is a suspend function, so it must run in the passed scope rather than directly in
        // the click callback.
        scope.launch {
            state.show()
        }
    }
}

/**
 * Differs from TopBubbleButton only in its label and its 20dp start padding; both show whichever
 * TooltipState they are given.
 */
@Composable
private fun BottomBubbleButton(scope: CoroutineScope, state: TooltipState) {
    PrimaryButton(
        modifier = Modifier.padding(start = 20.dp),
        text = "下方弹气泡",
        buttonStyle = ButtonSizeToken.SMALL
    ) {
        scope.launch {
            state.show()
        }
    }
}
