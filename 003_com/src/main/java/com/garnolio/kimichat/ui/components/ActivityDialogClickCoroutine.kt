package com.garnolio.kimichat.ui.components

import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine body of an activity-dialog tap: it only runs the dialog's click callback, inside
 * the scope the dialog remembered.
 */
internal fun ActivityDialogClickCoroutine(onClick: () -> Unit): suspend CoroutineScope.() -> Unit = {
    onClick()
}
