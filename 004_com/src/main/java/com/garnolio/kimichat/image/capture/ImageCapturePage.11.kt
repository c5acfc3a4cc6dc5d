/*
 * Helpers for the image capture page. They toggle between capture modes 0 and 1 and send a
 * tracking event. They route the raw pointer events of each gesture to down, move and up
 * callbacks, clear focus on entry, and keep the root and photo-area sizes in shared mutable
 * states. A root-size write is skipped once a root size is stored and the new size equals the
 * current photo area. A photo-size write is skipped when the size is unchanged.
 */
package com.garnolio.kimichat.image.capture

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.IntSize
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.sub.ChatFileModel
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.safeClearFocus

internal fun swithCaptureMode(
    captureMode: Int,
    changeMode: String,
    onSwitchCaptureMode: (Int) -> Unit
) {
    Log.i("ImageCapture", msg = { "switCaptureMode: captureMode=$captureMode" })
    // Only 0 and 1 toggle. For example, captureMode 0 invokes the callback with 1 and tracks
    // "question_taking_pattern". Any other value neither switches nor tracks.
    when (captureMode) {
        0 -> {
            onSwitchCaptureMode.invoke(1)
            KimiVTracker.captureShootPatternChange(
                shootChangeMode = changeMode,
                shootChangeResult = "question_taking_pattern"
            )
        }

        1 -> {
            onSwitchCaptureMode.invoke(0)
            KimiVTracker.captureShootPatternChange(
                shootChangeMode = changeMode,
                shootChangeResult = "picture_taking_pattern"
            )
        }
        else -> {

        }
    }
}

suspend fun PointerInputScope.routePointerChangesTo(
    onDown: (PointerEvent) -> Unit = {},
    onMove: (PointerEvent) -> Unit = {},
    onUp: (PointerEvent) -> Unit = {}
) {
    awaitEachGesture {
        // Reads every event of one gesture. Event types other than Press, Move and Release reach
        // no callback but still pass the exit check below.
        while (true) {
            val event = awaitPointerEvent()
            when (event.type) {
                PointerEventType.Press -> onDown.invoke(event)
                PointerEventType.Move -> onMove.invoke(event)
                PointerEventType.Release -> onUp.invoke(event)
            }

            // 当所有指针抬起时退出循环
            if (event.changes.all { !it.pressed }) {
                break
            }
        }
    }
}

/**
 * 进入截图页时清除焦点。
 */
internal fun DisposableEffectScope.clearFocusOnEnter(focusManager: FocusManager): DisposableEffectResult {
    focusManager.safeClearFocus()
    // The returned dispose handler has an empty body, so the only work of this effect is the focus
    // clear on entry.
    return onDispose {
    }
}

/**
 * The landscape and portrait variants have identical bodies: each writes captureMode, then logs
 * the value just written.
 */
internal fun ChatFileModel.landscapeCaptureModeSwitch(it: Int) {
    captureMode.value = it
    Log.i("ImageCapture", msg = { "onSwitchCaptureMode:${captureMode.value}" })
}

internal fun ChatFileModel.portraitCaptureModeSwitch(it: Int) {
    captureMode.value = it
    Log.i("ImageCapture", msg = { "onSwitchCaptureMode:${captureMode.value}" })
}

/**
 * 读取当前显示内容根布局的尺寸。
 */
internal fun KimiMutableState<IntSize>.readRootSize(): IntSize = value

/**
 * 写入当前显示内容根布局尺寸。
 */
internal fun KimiMutableState<IntSize>.writeRootSize(size: IntSize) {
    value = size
}

/**
 * 读取截图组合使用的布尔状态。
 */
internal fun KimiMutableState<Boolean>.readFlag(): Boolean = value

/**
 * 写入截图组合使用的布尔状态。
 */
internal fun KimiMutableState<Boolean>.writeFlag(value: Boolean) {
    this.value = value
}

/**
 * 保存横屏截图页根布局尺寸；非初始状态且与当前照片区域尺寸相同时跳过。
 */
internal fun landscapeRootSizeChange(
    currentShowContent: KimiMutableState<IntSize>,
    rootSize: KimiMutableState<IntSize>,
    it: IntSize
) {
    val oldRootSize = rootSize.readRootSize()
    // IntSize.Zero marks that no root size is stored yet, so the first size is always stored.
    // Later, with a photo area of 1080x1920, a new root of 1080x1920 is skipped while 1080x2000 is
    // stored.
    if (oldRootSize != IntSize.Zero) {
        if (it.width == currentShowContent.value.width && it.height == currentShowContent.value.height) return
    }
    Log.i("ImageCapture", msg = { "rootSize.onSizeChange=(${it.width}, ${it.height})" })
    rootSize.writeRootSize(it)
}

/**
 * 保存横屏截图页照片区域尺寸，尺寸未变化时跳过。
 */
internal fun landscapePhotoSizeChange(
    currentShowContent: KimiMutableState<IntSize>,
    it: IntSize
) {
    // Width and height are compared separately. An equal size returns early, so the state is not
    // rewritten and nothing is logged.
    if (it.width == currentShowContent.value.width && it.height == currentShowContent.value.height) return
    Log.i("ImageCapture", msg = { "onSizeChange Photo=(${it.width}, ${it.height})" })
    currentShowContent.value = it
}

/**
 * 处理横屏截图模式变化；标志已置位时先复位并通知关闭选框意图。
 */
internal fun landscapeCaptureModeChange(
    selectIntendCapture: (Boolean) -> Unit,
    onSwitchCaptureMode: (Int) -> Unit,
    immediateJudgePic: KimiMutableState<Boolean>,
    it: Int
) {
    // The flag is cleared and selectIntendCapture receives false before the mode-switch callback
    // runs. When the flag is already false, only the switch happens.
    if (immediateJudgePic.readFlag()) {
        immediateJudgePic.writeFlag(false)
        selectIntendCapture(false)
    }
    onSwitchCaptureMode(it)
}

/**
 * 保存竖屏截图内容根布局尺寸；非初始状态且与当前照片区域尺寸相同时跳过。
 */
internal fun contentRootSizeChange(
    currentShowContent: KimiMutableState<IntSize>,
    rootSize: KimiMutableState<IntSize>,
    it: IntSize
) {
    val oldRootSize = rootSize.readRootSize()
    // Same rule as the landscape root handler: the first size is always kept, and later sizes
    // matching currentShowContent are skipped.
    if (oldRootSize != IntSize.Zero) {
        if (it.width == currentShowContent.value.width && it.height == currentShowContent.value.height) return
    }
    Log.i("ImageCapture", msg = { "rootSize.onSizeChange=(${it.width}, ${it.height})" })
    rootSize.writeRootSize(it)
}

/**
 * 保存竖屏截图内容照片区域尺寸，尺寸未变化时跳过。
 */
internal fun contentPhotoSizeChange(
    currentShowContent: KimiMutableState<IntSize>,
    it: IntSize
) {
    // An unchanged size returns early, leaving currentShowContent untouched and unlogged.
    if (it.width == currentShowContent.value.width && it.height == currentShowContent.value.height) return
    Log.i("ImageCapture", msg = { "onSizeChange Photo=(${it.width}, ${it.height})" })
    currentShowContent.value = it
}
