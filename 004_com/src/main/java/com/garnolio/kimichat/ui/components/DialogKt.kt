package com.garnolio.kimichat.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.window.DialogProperties
import com.garnolio.kimichat.base.ui.DialogColor
import com.garnolio.kimichat.base.ui.DialogItemConfig
import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.KimiBasicAlertDialog
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.confirm
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
fun getColor(color: DialogColor): Color {
    return when (color) {
        DialogColor.TextPrimary -> KimiComposeTheme.colors.labelsPrimary
        DialogColor.TextInvert -> KimiComposeTheme.colors.labelsSecondary
        DialogColor.TextBrand -> KimiComposeTheme.colors.colorsKMBlue
        DialogColor.TextError -> KimiComposeTheme.colors.colorsRed
    }
}

@Composable
fun rememberKimiDialogOptions(
    vararg keys: Any?,
    title: String? = "",
    content: CharSequence? = "",
    leftButtonText: String? = stringResource(Res.string.cancel),
    rightButtonText: String? = stringResource(Res.string.confirm),
    items: List<DialogItemConfig>? = emptyList(),
    block: KimiDialogOptions.Builder.() -> Unit = {},
): KimiDialogOptions {
    return remember(keys, title, content, leftButtonText, rightButtonText) {
        // The block runs first, so any title, content, button text or items it sets are
        // overwritten by these parameters, including their defaults ("" and the cancel/confirm
        // strings).
        KimiDialogOptions.Builder().apply(block).apply {
            title(title)
            content(content)
            leftButtonText(leftButtonText)
            rightButtonText(rightButtonText)
            items(items)
        }.build()
    }
}

/**
 * 全局统一风格的Dialog组件
 *
 * @param options use [rememberKimiDialogOptions] to create
 * @param onDismiss 整体dismiss回调
 */
@Preview
@Composable
fun KimiDialog(
    options: KimiDialogOptions,
    onDismiss: () -> Unit = {},
) {
    // Back-press and outside-click dismissal follow the options. When allowed, they reach
    // onDismiss through the dismiss lambda below.
    val properties = DialogProperties(
        dismissOnBackPress = options.dismissOnBackPress,
        dismissOnClickOutside = options.dismissOnClickOutside,
    )

    // Every close runs the options' onDismiss (the owner of the dialog marks it closed there).
    fun dismiss(byButton: Boolean) {
        dismissKimiDialog(options, onDismiss, byButton)
    }

    // Remembered so the same dismiss lambdas are passed across recompositions until options or
    // onDismiss change.
    val dismiss = remember(options, onDismiss) {
        {
            dismiss(false)
        }
    }
    val dismissByButton = remember(options, onDismiss) {
        {
            dismiss(true)
        }
    }
    KimiBasicAlertDialog(
        onDismissRequest = dismiss,
        modifier = Modifier,
        properties = properties
    ) {
        KimiDialogContent(options, dismissByButton)
    }
}
