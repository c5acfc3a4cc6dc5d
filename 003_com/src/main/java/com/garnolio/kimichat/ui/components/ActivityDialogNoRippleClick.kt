/*
 * Click callback that launches an ActivityDialogClickCoroutine for onClick in scope. When
 * singleClick is set, the launch goes through singleClickAction by way of
 * ActivityDialogLaunchClick.
 */
package com.garnolio.kimichat.ui.components

import com.garnolio.kimichat.ui.singleClickAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ActivityDialogNoRippleClick(
    private val singleClick: Boolean,
    private val scope: CoroutineScope,
    private val onClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction { ActivityDialogLaunchClick(scope, onClick).invoke() }
        } else {
            scope.launch(block = ActivityDialogClickCoroutine(onClick))
        }
    }
}
