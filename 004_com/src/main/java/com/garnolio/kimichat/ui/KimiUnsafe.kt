// This file calls Compose internals (selection, LazyList) on purpose, hence its name.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.garnolio.kimichat.ui

import androidx.compose.foundation.ComposeFoundationFlags
import androidx.compose.foundation.OverscrollEffect
import androidx.compose.foundation.rememberOverscrollEffect
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.internal.toClipEntry
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyList
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.ContextMenuArea
import androidx.compose.foundation.text.detectDownAndDragGesturesWithObserver
import androidx.compose.foundation.text.selection.LocalSelectionRegistrar
import androidx.compose.foundation.text.selection.OffsetProvider
import androidx.compose.foundation.text.selection.rememberPlatformSelectionBehaviors
import androidx.compose.foundation.text.selection.SelectedTextType
import androidx.compose.foundation.text.selection.Selection
import androidx.compose.foundation.text.selection.SelectionHandle
import androidx.compose.foundation.text.selection.SelectionManager
import androidx.compose.foundation.text.selection.SelectionRegistrar
import androidx.compose.foundation.text.selection.SelectionRegistrarImpl
import androidx.compose.foundation.text.selection.SimpleLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.Clipboard
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalTextToolbar
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.fastForEach

import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.todo.Coder
import com.garnolio.kimichat.common.todo.TODO

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Keeps Compose text selection in state owned here, so a new selection only takes effect through
 * the state, and provides a horizontal lazy list built on the internal LazyList.
 * KimiSelectionContainer holds the current Selection and the registrar in mutable state. It passes
 * both to a private SelectionContainer, which sets up a SelectionManager on every recomposition
 * with clipboard, haptics, toolbar and that selection, and draws the drag handles. Copy requests
 * go through safeSetClipEntry, which falls back to a desktop copy helper when the Compose
 * clipboard throws. KimiLazyRow forwards its arguments to LazyList with isVertical set to false.
 */
@Composable
fun KimiSelectionContainer(
    modifier: Modifier = Modifier,
    enable: Boolean = true,
    defaultSelectAll: Boolean = true,
    content: @Composable () -> Unit
) {
    // 改用Compose状态管理selection，确保状态变化触发重组
    val selectionState = remember { mutableStateOf<Selection?>(null) }
    // onSelectionChange is built before SelectionContainer composes, so the registrar is kept in
    // state and filled in later from inside the content; it stays null until the content first
    // composes.
    val registrarState = remember { mutableStateOf<SelectionRegistrar?>(null) }

    // 获取当前选中状态
    val selection = selectionState.value

    // Remembered with defaultSelectAll as the key, so the lambda keeps the same identity across
    // recompositions and is rebuilt only when that flag changes.
    val onSelectionChange: (Selection?) -> Unit = remember(defaultSelectAll) {
        { newSelection: Selection? ->
            // 更新状态，这会触发重组
            if (selectionState.value == null && newSelection != null && defaultSelectAll) {
                // 只是初始化选中状态 就处理 之后用户手动选择 就不要处理
                selectionState.value = newSelection
                // Select-all runs only when the stored state is null and a non-null selection
                // arrives with defaultSelectAll on. Example: the state is null and the user taps a
                // word, so the word is stored and select-all is sent for its start selectable. A
                // later drag finds the state non-null and is stored as given. A null clears the
                // state, so the next selection triggers select-all again.
                val selectableId = newSelection.start.selectableId
                try {
                    // A failure here is only logged, so the plain selection stored just above
                    // stays in place; a null registrar skips the call.
                    registrarState.value?.notifySelectionUpdateSelectAll(selectableId, false)
                } catch (e: Exception) {
                    Log.e("KimiSelectionContainer") { "notifySelectionUpdateSelectAll error: $e" }
                }
            } else {
                // Covers every other case, including null, which clears the selection.
                selectionState.value = newSelection
            }
            Log.d("KimiSelectionContainer") { "onSelectionChange: $newSelection" }
        }
    }

    SelectionContainer(
        enable = enable,
        modifier = modifier,
        selection = selection,
        onSelectionChange = onSelectionChange,
    ) {
        // Reads the registrar provided to the children. When enable is false that value is null,
        // so the select-all call above is skipped.
        registrarState.value = LocalSelectionRegistrar.current
        content()
    }
}


/**
 * 修改SelectionContainer以确保不会覆盖我们通过Compose状态管理的selection
 */
@TODO(Coder.ZOUTAO, "后续 compose foundation 版本升级这里需要处理")
@Composable
private fun SelectionContainer(
    enable: Boolean,
    modifier: Modifier = Modifier,
    selection: Selection?,
    onSelectionChange: (Selection?) -> Unit,
    children: @Composable () -> Unit,
) {
    // The registrar is saved through its Saver, and the manager is remembered around that same
    // instance.
    val selectionRegistrar =
        rememberSaveable(saver = SelectionRegistrarImpl.Saver) { SelectionRegistrarImpl() }
    val selectionManager = remember { SelectionManager(selectionRegistrar) }
    val clipboard: Clipboard = LocalClipboard.current
    // We use rememberCoroutineScope here so that we can run the suspending clipboard operation.
    val coroutineScope = rememberCoroutineScope()

    // These assignments repeat on every recomposition, so the manager always sees current locals.
    // Assigning selection below replaces whatever the manager held with the state value, so a
    // change shows only after onSelectionChange stores it.
    selectionManager.hapticFeedBack = LocalHapticFeedback.current
    // UNDISPATCHED starts the clipboard write at once in the caller's frame, up to its first
    // suspension; the handler is rebuilt only when the scope or clipboard changes.
    selectionManager.onCopyHandler = remember(coroutineScope, clipboard) {
        { text: AnnotatedString ->
            coroutineScope.launch(start = CoroutineStart.UNDISPATCHED) {
                safeSetClipEntry(clipboard, text)
            }
        }
    }
    selectionManager.textToolbar = LocalTextToolbar.current
    selectionManager.onSelectionChange = onSelectionChange
    selectionManager.selection = selection
    // Smart selection is wired only when the foundation flag is on, treating the content as static
    // text.
    if (ComposeFoundationFlags.isSmartSelectionEnabled) {
        val selectedTextType = SelectedTextType.StaticText
        selectionManager.platformSelectionBehaviors = rememberPlatformSelectionBehaviors(
            selectedTextType,
            null,
        )
        selectionManager.coroutineScope = coroutineScope
    }
    // On desktop, a null selection makes the manager drop focus on every recomposition.
    if (isDesktop() && selection == null) {
        selectionManager.hasFocus = false
    }
    // selectionManager.modifier attaches the selection gestures to the whole laid-out area.
    SimpleLayout(modifier = modifier.then(selectionManager.modifier)) {
        ContextMenuArea(selectionManager) {
            // Disabled content gets no registrar, so it registers no selectables. The handle block
            // below always receives it.
            CompositionLocalProvider(
                LocalSelectionRegistrar provides if (enable) selectionRegistrar else null,
            ) {
                children()
            }
            CompositionLocalProvider(
                LocalSelectionRegistrar provides selectionRegistrar,
            ) {
                // Selection handles are only displayed if we have focus.
                if (selectionManager.isInTouchMode && selectionManager.hasFocus && !selectionManager.isTriviallyCollapsedSelection()) {
                    // Start and end handles are drawn in that order. The observer and position
                    // lambda are remembered per handle, so each handle keeps the same instances
                    // across recompositions.
                    selectionManager.selection?.let { currentSelection ->
                        listOf(true, false).fastForEach { isStartHandle ->
                            val observer = remember(isStartHandle) {
                                selectionManager.handleDragObserver(isStartHandle)
                            }
                            // Position is a lambda read lazily through OffsetProvider, so a moving
                            // handle is reread without recomposing here; a missing position
                            // becomes Offset.Unspecified.
                            val position = remember(isStartHandle) {
                                if (isStartHandle) {
                                    {
                                        selectionManager.startHandlePosition
                                            ?: Offset.Unspecified
                                    }
                                } else {
                                    { selectionManager.endHandlePosition ?: Offset.Unspecified }
                                }
                            }
                            val direction =
                                if (isStartHandle) currentSelection.start.direction else currentSelection.end.direction
                            val lineHeight =
                                if (isStartHandle) selectionManager.startHandleLineHeight else selectionManager.endHandleLineHeight
                            SelectionHandle(
                                offsetProvider = OffsetProvider {
                                    position()
                                },
                                isStartHandle = isStartHandle,
                                direction = direction,
                                handlesCrossed = currentSelection.handlesCrossed,
                                modifier = Modifier.pointerInput(
                                    observer,
                                    remember(observer) {
                                        // observer is both the pointerInput key and the remember
                                        // key, so the gesture handler restarts only when the
                                        // observer changes.
                                        PointerInputEventHandler { detectDownAndDragGesturesWithObserver(observer) }
                                    },
                                ),
                                lineHeight = lineHeight,
                            )
                        }
                    }
                }
            }
        }
    }
    // Releases the manager when it leaves composition.
    DisposableEffect(selectionManager) {
        onDispose { selectionManager.onRelease() }
    }
}

/**
 * Exceptions never leave this function. On desktop a failed Compose copy is retried as plain text,
 * so styling in the AnnotatedString is dropped.
 */
private suspend fun safeSetClipEntry(
    clipboard: Clipboard,
    textToCopy: AnnotatedString
) {
    try {
        val clipEntry = textToCopy.toClipEntry()
        clipboard.setClipEntry(clipEntry)
    } catch (e: Exception) {
        // 通过 compose system api 复制失败时,在桌面端再通过 java 复制一遍.
        if (isDesktop()) {
            try {
                // The retry waits 600 ms first. The outer try catches what delay throws, such as
                // cancellation of the launching scope, and logs it.
                delay(600)
                try {
                    com.garnolio.kimichat.common.copyToClipboard(textToCopy.text)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.e("KimiSelectionContainer") { "onCopyHandler: ${e.message}" }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("KimiSelectionContainer") { "onCopyHandler: ${e.message}" }
            }
        }

        // The original failure is logged on every platform, after any desktop retry.
        e.printStackTrace()
        Log.e("KimiSelectionContainer") { "onCopyHandler: ${e.message}" }
    }
}

@Composable
fun KimiLazyRow(
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    reverseLayout: Boolean = false,
    horizontalArrangement: Arrangement.Horizontal = if (!reverseLayout) Arrangement.Start else Arrangement.End,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    flingBehavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
    userScrollEnabled: Boolean = true,
    overscrollEffect: OverscrollEffect? = rememberOverscrollEffect(),
    beyondBoundsItemCount: Int = 0,
    content: LazyListScope.() -> Unit
) {
    // The arguments before isVertical are passed by position, so they depend on LazyList's
    // parameter order. Only isVertical and the later ones are named.
    LazyList(
        modifier,
        state,
        contentPadding,
        reverseLayout,
        isVertical = false,
        flingBehavior,
        userScrollEnabled,
        overscrollEffect,
        beyondBoundsItemCount,
        verticalAlignment = verticalAlignment,
        horizontalArrangement = horizontalArrangement,
        content = content
    )
}
