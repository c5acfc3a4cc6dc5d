/*
 * Wraps onShow into a suspend CoroutineScope block that just invokes it.
 */
package com.garnolio.kimichat.ui.components

import kotlinx.coroutines.CoroutineScope

fun activityDialogShowEffect(onShow: () -> Unit): suspend CoroutineScope.() -> Unit {
    return {
        onShow()
    }
}
