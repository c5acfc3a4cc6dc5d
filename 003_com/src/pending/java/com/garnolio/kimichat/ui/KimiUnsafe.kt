/*
 * Wraps Compose text selection in a container that can start by selecting everything, can switch
 * selection off for its content, and copies selected text to the clipboard. KimiSelectionContainer
 * sits on SelectionContainer2, which owns the registrar and manager and routes every selection
 * change through a local state value before it reaches the manager. SelectionContainer lays out
 * the content, provides the registrar to it and draws the two drag handles. The first non-null
 * selection is swapped for the disableSelection marker while the registrar is asked to select all
 * of that selectable, and the manager is never given the marker itself.
 */
package com.garnolio.kimichat.ui

import androidx.compose.foundation.internal.toClipEntry
import androidx.compose.foundation.text.ContextMenuArea
import androidx.compose.foundation.text.detectDownAndDragGesturesWithObserver
import androidx.compose.foundation.text.selection.LocalSelectionRegistrar
import androidx.compose.foundation.text.selection.Selection
import androidx.compose.foundation.text.selection.SelectionHandle
import androidx.compose.foundation.text.selection.SelectionManager
import androidx.compose.foundation.text.selection.SelectionRegistrarImpl
import androidx.compose.foundation.text.selection.SimpleLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalTextToolbar
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.ResolvedTextDirection
import androidx.compose.ui.util.fastForEach

import com.garnolio.kimichat.common.copyToClipboard
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.log.Log

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * SelectionContainer2 compares its state against this value with equality and skips assigning the
 * state to the manager while they match, so the manager never receives these -1 offsets.
 */
private val disableSelection = Selection( //初始状态下使其不响应
    start = Selection.AnchorInfo(ResolvedTextDirection.Ltr, 0, -1),
    end = Selection.AnchorInfo(ResolvedTextDirection.Ltr, 0, -1),
    handlesCrossed = false
)

@Composable
fun KimiSelectionContainer(
    modifier: Modifier = Modifier,
    enable: Boolean = true,
    selectAllOnStart: Boolean = true, //初始状态下是全选
    content: @Composable () -> Unit
) {
    // When enable is false the content sees a null registrar, so selectable text inside does not
    // register, but the container and its manager stay in place.
    SelectionContainer2(modifier, selectAllOnStart) {
        val registry = LocalSelectionRegistrar.current
        CompositionLocalProvider(
            LocalSelectionRegistrar.provides(if (enable) registry else null)
        ) { content() }
    }
}

/**
 * Stateful wrapper around [SelectionContainer] that manages the selection state.
 */
@Suppress("ComposeCompositionLocalUsage", "DEPRECATION")
@Composable
private fun SelectionContainer2(
    modifier: Modifier = Modifier,
    selectAllOnStart: Boolean,
    content: @Composable () -> Unit
) {
    // Null means no selection has been seen yet; this state is remembered but not saved, while the
    // registrar below is restored through its Saver.
    val selectionState = remember { mutableStateOf<Selection?>(null) }
    val registrarImpl = rememberSaveable(saver = SelectionRegistrarImpl.Saver) {
        SelectionRegistrarImpl()
    }
    val manager = remember { SelectionManager(registrarImpl) }
    val clipboard = LocalClipboard.current
    val scope = rememberCoroutineScope()
    // These manager properties are reassigned on every recomposition, so the manager always uses
    // the current composition locals.
    manager.hapticFeedBack = LocalHapticFeedback.current
    // Keyed on scope and clipboard, so the handler is rebuilt only when one of them changes;
    // UNDISPATCHED runs the copy at once, up to its first suspension.
    manager.onCopyHandler = remember(scope, clipboard) {
        { text: AnnotatedString ->
            scope.launch(start = CoroutineStart.UNDISPATCHED) {
                try {
                    clipboard.setClipEntry(text.toClipEntry())
                } catch (e: Exception) {
                    // Off desktop a failed copy is only logged; on desktop the original error is
                    // still logged after the fallback, whether or not the fallback succeeds.
                    if (isDesktop()) {
                        try {                                  // desktop fallback: copy through the system clipboard after a short delay
                            // The fallback waits 600 ms before copying.
                            delay(600)
                            copyToClipboard(text.text)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Log.e("KimiSelectionContainer") { "onCopyHandler: ${e.message}" }
                        }
                    }
                    e.printStackTrace()
                    Log.e("KimiSelectionContainer") { "onCopyHandler: ${e.message}" }
                }
            }
        }
    }
    manager.textToolbar = LocalTextToolbar.current
    // Example: state null, selectAllOnStart true, first selection arrives, so the state becomes
    // the marker and the registrar selects all of that selectable; a later null clears the state,
    // so the next selection triggers select-all again.
    manager.onSelectionChange = {
        if (selectionState.value == null && it != null && selectAllOnStart) {
            selectionState.value = disableSelection
            registrarImpl.notifySelectionUpdateSelectAll(it.start.selectableId, false)
        } else {
            selectionState.value = it
        }
        Log.d("KimiSelectionContainer") { ("onSelectionChange: ${it}") }
    }
    // While the marker is stored the manager keeps its current selection; any other value, null
    // included, is pushed to the manager on each recomposition.
    if (selectionState.value != disableSelection) {
        manager.selection = selectionState.value //仅当selection不等于disable的时候，才应用
    }

    SelectionContainer(modifier, registrarImpl, manager, content)
}

@Suppress("ComposeCompositionLocalUsage", "DEPRECATION")
@Composable
private fun SelectionContainer(
    modifier: Modifier = Modifier,
    registrarImpl: SelectionRegistrarImpl,
    manager: SelectionManager,
    children: @Composable () -> Unit
) {
    SimpleLayout(
        modifier = modifier.then(manager.modifier)
    ) {
        // The context menu area is driven by the same manager that holds the selection.
        ContextMenuArea(manager) {
            CompositionLocalProvider(
                LocalSelectionRegistrar provides registrarImpl
            ) {
                children()

                // Handles are drawn only on touch input, while focused and when the selection is
                // not trivially collapsed.
                if (manager.isInTouchMode && manager.hasFocus && !manager.isTriviallyCollapsedSelection()) {
                    val currentSelection = manager.selection
                    if (currentSelection != null) {
                        // Both handles run through the same code, start first; remember keyed on
                        // isStartHandle keeps each handle's observer and position lambda stable.
                        listOf(true, false).fastForEach { isStartHandle ->
                            val observer = remember(isStartHandle) {
                                manager.handleDragObserver(isStartHandle)
                            }

                            // The lambdas read handle positions from the manager when invoked, not
                            // when this composes.
                            val position = remember(isStartHandle) {
                                if (isStartHandle) {
                                    { manager.startHandlePosition ?: Offset.Unspecified }
                                } else {
                                    { manager.endHandlePosition ?: Offset.Unspecified }
                                }
                            }
                            val direction = if (isStartHandle) {
                                currentSelection.start.direction
                            } else {
                                currentSelection.end.direction
                            }
                            val lineHeight = if (isStartHandle) {
                                manager.startHandleLineHeight
                            } else {
                                manager.endHandleLineHeight
                            }
                            SelectionHandle(
                                offsetProvider = position,
                                isStartHandle = isStartHandle,
                                direction = direction,
                                handlesCrossed = currentSelection.handlesCrossed,
                                modifier = Modifier.pointerInput(observer) {
                                    detectDownAndDragGesturesWithObserver(observer)
                                },
                                lineHeight = lineHeight
                            )
                        }
                    }
                }
            }
        }
    }

    // When the container leaves composition the manager is released and its focus cleared.
    DisposableEffect(manager) {
        onDispose {
            manager.onRelease()
            manager.hasFocus = false
        }
    }
}
