package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Holds reference to configurable page header actions.
 *
 * @property canFinder Whether to show finder action
 * @property onFinder Callback for finder action
 * @property canCopy Whether to show copy action
 * @property onCopy Callback for copy action
 * @property canBrowser Whether to show open with browser action
 * @property onBrowser Callback for open with browser action
 * @property canRefresh Whether to show refresh action
 * @property onRefresh Callback for refresh action
 * @property canSoftWrap Whether to show soft wrap action
 * @property onSoftWrap Callback for soft wrap action
 * @property canExportFile Whether to show export markdown to file action
 * @property onExportFile Callback for export markdown to file action
 * @property canShare Whether to show share markdown action
 * @property onShare Callback for share markdown action
 * @property canFullScreen Whether to show full screen action
 * @property onFullScreen Callback for full screen action
 */
@Stable
internal class HeaderActions {
    var canFinder by mutableStateOf(true)
    /**
     * Every callback starts null even though its flag starts true, so a shown action has no
     * handler until one is assigned.
     */
    var onFinder by mutableStateOf<(() -> Unit)?>(null)

    var canCopy by mutableStateOf(true)
    var onCopy by mutableStateOf<(() -> Unit)?>(null)

    var canBrowser by mutableStateOf(true)
    var onBrowser by mutableStateOf<(() -> Unit)?>(null)

    var canRefresh by mutableStateOf(true)
    var onRefresh by mutableStateOf<(() -> Unit)?>(null)

    var canSoftWrap by mutableStateOf(true)
    var onSoftWrap by mutableStateOf<(() -> Unit)?>(null)

    /**
     * Flags default to true, so an action stays enabled unless a caller turns it off.
     */
    var canExportFile by mutableStateOf(true)
    var onExportFile by mutableStateOf<(() -> Unit)?>(null)

    var canShare by mutableStateOf(true)
    var onShare by mutableStateOf<(() -> Unit)?>(null)

    var canFullScreen by mutableStateOf(true)
    var onFullScreen by mutableStateOf<(() -> Unit)?>(null)
}
