package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Cancels this scope's Job; does nothing when the context has no Job.
 */
fun CoroutineScope.cancelLaunchedJob() = this.coroutineContext[Job]?.cancel()
