/*
 * Click callback that launches an ActivityDialogClickCoroutine built from onClick in scope and
 * returns without waiting for it.
 */
package com.garnolio.kimichat.ui.components

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ActivityDialogLaunchClick(
    private val scope: CoroutineScope,
    private val onClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        scope.launch(block = ActivityDialogClickCoroutine(onClick))
    }
}
