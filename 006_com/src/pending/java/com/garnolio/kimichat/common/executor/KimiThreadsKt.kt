/*
 * Declares kimiScope, the shared scope KimiThreads launches into; its SupervisorJob keeps one
 * failing child from cancelling the others, and its default dispatcher is Dispatchers.Main.
 */
@file:JvmName("KimiThreadsKt")

package com.garnolio.kimichat.common.executor

import com.garnolio.kimichat.common.log.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

val kimiScope = CoroutineScope(
    SupervisorJob() + Dispatchers.Main + object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Log.eThrowable(
                "kimiScope",
                "CoroutineExceptionHandler",
                exception
            )
            // After logging, the exception is thrown again, so it leaves the handler instead of
            // being swallowed.
            throw exception
        }
    },
)
