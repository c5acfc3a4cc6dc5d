/*
 * Desktop implementations of the shared platform hooks. Many are empty or return false. Analytics
 * events and the user id go to KimiAppThirdNativeLauncher, and toasts go out on KimiEventBusCore.
 * Markdown is normalized, parsed and shown inside a selection container. setUserUniqueID and
 * platformLogout share one piece of state: the launcher's currentUniqueId, which the first sets
 * and the second clears.
 */
package com.garnolio.kimichat

import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.ToastDuration
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.jna.KimiAppThirdNativeLauncher
import com.garnolio.kimichat.markdown2.KFlavourDescriptor
import com.garnolio.kimichat.markdown2.compose.extendedspans.HighLightSpanPainter
import com.garnolio.kimichat.markdown2.state.MarkdownTypography
import com.garnolio.kimichat.markdown2.utils.getAllTextContent
import com.garnolio.kimichat.markdown2.utils.standardizeMarkdown2
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.upgrade.UpgradeDialogState
import java.awt.Toolkit
import java.awt.datatransfer.StringSelection
import org.intellij.markdown.parser.MarkdownParser

/**
 * A single top-level flavour used by every MarkdownParser that KimiMarkdownView creates.
 */
val flavour = KFlavourDescriptor()

actual fun platformSetBadgeNumber() {
}

actual fun playVibrate(duration: Long, amplitude: Long) {

}

actual fun cancelVibrate() {

}

actual fun platformPlayVibrate(isStrong: Boolean) {

}

/**
 * The JSON params are passed on as their string form.
 */
actual fun platformOnEventV3(event: String, params: KimiJsonObject) {
    KimiAppThirdNativeLauncher.onEventV3(event, params.toString())
}

actual fun platformPullAbTestConfigs() {
    KimiAppThirdNativeLauncher.abTestConfigs
}

/**
 * A null id is stored as an empty string, so currentUniqueId is never null here.
 */
actual fun setUserUniqueID(id: String?) {
    Log.e("expect_desktop", "setUserUniqueID: $id")
    KimiAppThirdNativeLauncher.currentUniqueId = id ?: ""
}

actual fun initCaptchaSDK() {

}

actual fun destroyCaptchaSDK() {

}

actual fun setCaptchaSDKListenerAndVerify(resultListener: (String) -> Unit) {
    // No captcha on desktop: report an empty result right away.
    resultListener("")
}

/**
 * The key is ignored and the caller's default value is returned unchanged, so every lookup yields
 * its fallback.
 */
actual fun getAbConfig(key: String, value: Any): Any? {
    return value
}

actual fun setDrawerDefaultSheetWidth(widthDp: Float) {

}

/**
 * Only msg is forwarded. The event key depends on which window is active, so a launcher window
 * gets its toasts on its own channel.
 */
actual fun showToast(msg: String, fallbackToApplicationToast: Boolean, duration: ToastDuration) {
    if (KimiDataCenter.activeWindowType == WindowType.Launcher) {
        KimiEventBusCore.emit(KimiEventKeys.DESKTOP_LAUNCHER_TOAST_KEY, msg)
    } else {
        KimiEventBusCore.emit(KimiEventKeys.DESKTOP_TOAST_KEY, msg)
    }
}

@Composable
actual fun KimiMarkdownView(
    modifier: Modifier,
    model: ChatModel,
    itemIndex: Int,
    zoneIndex: Int,
    sectionIndex: Int,
    messageItem: MessageItem,
    markdown: String,
    typography: MarkdownTypography?,
    cacheKey: String,
    textColor: Color,
    fontSize: Float,
    selectable: Boolean,
    collapsed: Boolean,
    isStreaming: Boolean,
    onEvent: (Event) -> Unit,
    onClick: () -> Unit
) {
    // Keyed on both markdown and isStreaming, so either a new text chunk or the end of streaming
    // re-runs normalization.
    val finalMarkDownState = remember(markdown, isStreaming) {
        derivedStateOf { markdown.standardizeMarkdown2(isStreaming = isStreaming) }
    }
    // One parser per composition of this view, reused for the message tree and for the highlight
    // text.
    val parser = remember {
        MarkdownParser(flavour)
    }

    // Keyed on the normalized string, so the tree is rebuilt only when the normalized text
    // actually changes, not on every recomposition.
    val parsedTreeState = remember(finalMarkDownState.value) {
        derivedStateOf { parser.buildMarkdownTreeFromString(finalMarkDownState.value) }
    }
    // A fixed dp distance converted to whole pixels for the current density and handed to the
    // content as verticalOffset.
    val verticalOffset = 264.dp.toPx().toInt()
    // Has no remember keys. It recomputes only when ragRefState, which it reads inside
    // derivedStateOf, changes.
    val highlight by remember {
        derivedStateOf {
            val ref = model.ragRefState.value
            // All four checks must pass. For example, with ref.zIdx 2 and zoneIndex 1 the
            // highlight text is empty, although ref.doc.id is still passed on.
            val highlightText = if (
                ref.msgId == messageItem.id &&
                ref.show && ref.loadFinish &&
                ref.zIdx == zoneIndex
            ) {
                // The referenced document text is parsed with the same parser, and its plain text
                // pieces are joined with no separator.
                parser.buildMarkdownTreeFromString(ref.doc.origin.text)
                    .getAllTextContent(ref.doc.origin.text)
                    .joinToString("") { it }
            } else {
                ""
            }
            HighLightSpanPainter.Highlight(highlightText, ref.doc.id, "")
        }
    }
    val quoteHighlight = KimiComposeTheme.colors.quoteHighlight
    val selectBG = KimiComposeTheme.colors.textSelect
    val handleColor = KimiComposeTheme.colors.iconBrandNormal
    // Remembered on selectBG only.
    val textSelectionColors = remember(selectBG) {
        TextSelectionColors(
            backgroundColor = selectBG,
            handleColor = handleColor
        )
    }
    // Selection colours come from the theme, and text copied from the selection goes through
    // KimiClipBoardManager instead of the default clipboard manager.
    CompositionLocalProvider(
        LocalTextSelectionColors provides textSelectionColors,
        LocalClipboardManager provides KimiClipBoardManager()
    ) {
        SelectionContainer {
            KimiMarkdownViewContent(
                messageItem,
                zoneIndex,
                sectionIndex,
                cacheKey,
                isStreaming,
                typography,
                finalMarkDownState,
                parsedTreeState,
                highlight,
                quoteHighlight,
                model,
                itemIndex,
                verticalOffset
            )
        }
    }
}

/**
 * Writes to the AWT system clipboard with the selection as its own owner. It returns true on
 * success and false after printing the stack trace of any Exception.
 */
actual fun copyToClipboard(text: String): Boolean {
    return try {
        val clipboard = Toolkit.getDefaultToolkit().systemClipboard
        val stringSelection = StringSelection(text)
        clipboard.setContents(stringSelection, stringSelection)
        true
    } catch (ex: Exception) {
        ex.printStackTrace()
        false
    }
}

/**
 * None of the permission checks in this file ever reports a granted permission.
 */
actual fun hasAudioRecordPermission(): Boolean {
    return false
}

actual fun hasCameraPermission(): Boolean {
    return false
}

actual fun hasStoragePermission(): Boolean {
    return false
}

actual fun hasImagePermission(): Boolean {
    return false
}

actual fun getUpgradeDialogState(): State<UpgradeDialogState> {
    return com.garnolio.kimichat.upgrade.UpgradeManager.getUpgradeDialogState()
}

actual fun isSamSungFold(): Boolean = false

/**
 * Clears the same id that setUserUniqueID sets.
 */
actual fun platformLogout() {
    KimiAppThirdNativeLauncher.currentUniqueId = ""
}

actual fun isNotificationEnabled(): Boolean {
    return false
}

actual fun gotoAppNotificationSetting() {}
