package com.garnolio.kimi.proto

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector

/**
 * Returns a handler shaped like a flow catch block that ignores both arguments and cancels the Job
 * in coroutineContext, if one exists.
 */
fun CoroutineScope.cancelLaunchedJobOnError(): suspend (FlowCollector<Any>, Throwable) -> Unit = { _, _ ->
    coroutineContext[Job]?.cancel()
}
