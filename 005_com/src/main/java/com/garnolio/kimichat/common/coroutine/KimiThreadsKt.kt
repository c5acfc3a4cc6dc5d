/*
 * Builds coroutine scopes on the main dispatcher. Their SupervisorJob keeps one failed child from
 * cancelling the scope or its siblings, and their handler logs an uncaught exception's stack trace
 * under a tag.
 */
@file:JvmName("KimiThreadsKt")

package com.garnolio.kimichat.common.coroutine

import com.garnolio.kimichat.common.log.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main + CoroutineExceptionHandler { _, e ->
    Log.e("kimiScope") { "CoroutineExceptionHandler ${e.stackTraceToString()}" }
    throw e
})

/**
 * Each call makes a new, independent scope; unlike mainScope, its log tag is chosen by the caller.
 */
fun kimiCoroutineScope(tag:String = "kimiScope") = CoroutineScope(SupervisorJob() + Dispatchers.Main + CoroutineExceptionHandler { _, e ->
    Log.e(tag) { "CoroutineExceptionHandler ${e.stackTraceToString()}" }
    throw e
})
