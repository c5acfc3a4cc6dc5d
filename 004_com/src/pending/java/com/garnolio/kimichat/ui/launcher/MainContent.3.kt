/*
 * Supports the launcher's input area. A mode label animates between launcher modes, sliding in the
 * direction the mode index moved, and is held at least as wide as the widest label. Model names
 * map to icons. Clipboard paste and the Enter key are routed between image upload, screenshot
 * submission, text submission and opening the main window. The Enter router reads the shared
 * MutableState flags only to pass them to the screenshot coroutine.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.viewmodel.MainViewModel
import com.garnolio.kimichat.common.DesktopFileManager
import com.garnolio.kimichat.common.tracker.DesktopTracker
import com.garnolio.kimichat.shortcut.ScreenshotState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiClickable
import com.garnolio.kimichat.ui.launcher.state.ArrowMarkerState
import com.garnolio.kimichat.ui.launcher.state.DetailType
import com.garnolio.kimichat.ui.launcher.state.LauncherModeState
import java.awt.Image
import java.awt.Toolkit
import java.awt.datatransfer.DataFlavor
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.ic_launcher_k1
import kimi.shared.generated.resources.ic_launcher_kimi_avatar
import kimi.shared.generated.resources.model
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.DrawableResource

/**
 * Renders the current mode name in a rounded, clickable row, and animates each mode change through
 * AnimatedContent.
 */
@Composable
private fun ModeLabel(
    state: LauncherModeState,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val currentMode = state.currentMode
    val currentIndex = state.currentIndex
    val modesSize = state.modes.size

    // 用 MutableState 记住上一次的索引，通过索引比较推断方向
    val lastIndex = remember { mutableStateOf(currentIndex) }
    // Recomputed only when currentIndex changes, by comparing it with the previous index held in
    // lastIndex. With three modes, 0→1 gives true and 2→0 gives false, because the less-than
    // branch is checked first. On first composition the two indices are equal, so the inner when
    // runs and normally yields true.
    val isForward = remember(currentIndex) {
        val prev = lastIndex.value
        val result = when {
            currentIndex > prev -> true
            currentIndex < prev -> false
            else -> {
                // 索引相同：首尾循环时第一个之前就是最后一个
                when {
                    prev == modesSize - 1 && currentIndex == 0 -> true
                    prev == 0 && currentIndex == modesSize - 1 -> false
                    else -> true
                }
            }
        }
        // Writing the new index here makes the next change compare against it. The mutableStateOf
        // holder keeps this value across recompositions.
        lastIndex.value = currentIndex
        result
    }

    // 预测所有模式的标签宽度的最大值
    val textMeasurer = rememberTextMeasurer()
    val typography = KimiComposeTheme.typography.uiB2
    val density = LocalDensity.current
    // The remember has no keys, so density, textMeasurer and typography are captured from the
    // first composition. Afterwards the value is re-evaluated only when snapshot state read inside
    // labelWidth changes.
    val labelMaxWidth by remember {
        derivedStateOf {
            labelWidth(state, density, textMeasurer, typography)
        }
    }

    // The transition spec is rebuilt only when the direction flips, so repeated moves the same way
    // reuse one spec.
    val transitionSpec = remember(isForward) { labelTransform(isForward) }

    // The minimum width from labelMaxWidth keeps the row from resizing as labels of different
    // lengths animate in and out.
    Row(
        modifier = modifier
            .background(KimiComposeTheme.colors.fillsF2_0d7, RoundedCornerShape(8.dp))
            .clip(RoundedCornerShape(8.dp))
            .kimiClickable(onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 使用 widthIn 设置动态最小宽度
        AnimatedContent(
            targetState = currentMode,
            modifier = Modifier.widthIn(min = labelMaxWidth),
            transitionSpec = transitionSpec,
            label = "ModeLabelAnimation",
        ) { mode ->
            Box(
                modifier = Modifier,
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = mode.displayName,
                    style = KimiComposeTheme.typography.uiB2,
                    color = KimiComposeTheme.colors.textPrimary,
                )
            }
        }
    }
}

/**
 * 将模型名称映射为 DrawableResource
 * @param model 模型名称
 * @return DrawableResource
 */
internal fun getModelResource(model: String): DrawableResource {
    // Matching is by exact string, so any other name, including an empty one, falls back to
    // ic_launcher_k1.
    return when (model) {
        "kimi" -> {
            Res.drawable.ic_launcher_kimi_avatar
        }

        "K2.5 快速",
        "K2.5 Instant",
        "K2" -> {
            Res.drawable.model
        }

        else -> {
            Res.drawable.ic_launcher_k1
        }
    }
}


/**
 * 处理粘贴操作
 * @return true 如果处理了图片粘贴，false 表示应该执行默认文本粘贴
 */
private fun handlePaste(viewModel: MainViewModel): Boolean {
    // Any exception thrown while reading the clipboard yields false, so the caller falls back to
    // the default text paste.
    return try {
        val clipboard = Toolkit.getDefaultToolkit().systemClipboard
        val transferable = clipboard.getContents(null)

        // True is returned whenever the image flavor is offered, even when the payload is not an
        // Image. In that case nothing is uploaded and the text paste is still suppressed.
        if (transferable.isDataFlavorSupported(DataFlavor.imageFlavor)) {
            val image = transferable.getTransferData(DataFlavor.imageFlavor)
            if (image is Image) {
                DesktopFileManager.uploadImgWithFile(image, viewModel.chatViewModel.chatFile.chatFileManagerCallback)
            }
            true
        } else {
            false
        }
    } catch (e: Exception) {
        false
    }
}

@Suppress("UNUSED_PARAMETER")
private fun DisposableEffectScope.shortcutDispose(state: ShortCutWindowState, dispose: () -> Unit): DisposableEffectResult {
    // The dispose callback runs when the effect leaves composition or its keys change. The state
    // argument is not used.
    return onDispose {
        dispose()
    }
}

/**
 * 按 Enter 后的路由：有标注且有截图时截图提交，有文本时直接提交，否则打开主窗口。
 */
private fun handleEnter(
    textFieldValue: TextFieldValue,
    arrowMarkerState: ArrowMarkerState?,
    screenshotState: ScreenshotState?,
    modeState: LauncherModeState,
    coroutineScope: CoroutineScope,
    onSubmitScreenshotToChain: (String, DetailType) -> Unit,
    release: () -> Unit,
    onMainWindowShow: (request: ShowMainWindowRequest) -> Unit,
    initialScreenshotLoadingState: MutableState<Boolean>,
    showScreenshotPreviewBG: MutableState<Boolean>,
    showScreenshotPreview: MutableState<Boolean>,
) {
    when {
        // isNotBlank already implies isNotEmpty, so text that is empty or only whitespace goes to
        // the else branch.
        textFieldValue.text.isNotEmpty() && textFieldValue.text.isNotBlank() -> {
            // The screenshot path needs markers and a screenshot state. Otherwise non-blank text
            // is submitted directly with the current mode's detail type.
            if (arrowMarkerState != null && arrowMarkerState.hasMarkers() && screenshotState != null) {
                // Markers, text and model are read before launch, so the coroutine works with the
                // values present when Enter was pressed.
                val markers = arrowMarkerState.getMarkers()
                val text = textFieldValue.text
                val model = modeState.currentMode.toDetailType()
                coroutineScope.launch {
                    launchScreenshotAndPreview(
                        state = screenshotState,
                        markers = markers,
                        arrowMarkerState = arrowMarkerState,
                        prompt = text,
                        model = model,
                        modeState = modeState,
                        onSubmitScreenshotToChain = onSubmitScreenshotToChain,
                        initialScreenshotLoadingState = initialScreenshotLoadingState,
                        showScreenshotPreviewBG = showScreenshotPreviewBG,
                        showScreenshotPreview = showScreenshotPreview
                    )
                }
            } else {
                // The click is tracked with the mode's display name before the submission callback
                // runs.
                DesktopTracker.trackShortCutClick(modeState.currentMode.displayName)
                onSubmitScreenshotToChain(textFieldValue.text, modeState.currentMode.toDetailType())
            }
        }
        else -> {
            // release is called before the main window is requested with a default
            // ShowMainWindowRequest.
            release()
            onMainWindowShow(ShowMainWindowRequest())
        }
    }
}
