/*
 * Declares a text-sharing contract that works on a coroutine scope, reports through callbacks and
 * returns the started Job, plus a companion default that does nothing.
 */
package com.garnolio.kimichat.share.lib

import com.garnolio.kimichat.common.coroutine.mainScope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

abstract class ITableShare {

    /**
     * Only text, channel and onResult lack defaults, and scope falls back to mainScope; overrides
     * inherit these defaults, so calls through the companion may omit them too.
     */
    abstract fun shareByType(
        scope: CoroutineScope = mainScope,
        text: String,
        channel: ShareChannelType,
        onResult: ((shareChannel: ShareChannelType, success: Boolean, error: ShareError) -> Unit),
        onMessage: ((message: String) -> Unit) = {},
        onFinished: ((isVisible: Boolean) -> Unit) = {},
        onTitle: ((title: String) -> Unit) = {},
        onShown: ((Boolean) -> Unit) = {}


    ): Job?

    companion object : ITableShare() {
        override fun shareByType(
            scope: CoroutineScope,
            text: String,
            channel: ShareChannelType,
            onResult: (shareChannel: ShareChannelType, success: Boolean, error: ShareError) -> Unit,
            onMessage: ((message: String) -> Unit),
            onFinished: (isVisible: Boolean) -> Unit,
            onTitle: ((title: String) -> Unit),
            onShown: ((Boolean) -> Unit)
        ): Job? {
            // No job starts and no callback fires, so callers get null and never hear a result.
            return null
        }

    }
}
