/*
 * Cancels the Job in the scope's context; if there is none, nothing happens.
 */
package com.garnolio.kimichat.common.network

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal suspend fun cancelStreamJob(coroutineScope: CoroutineScope) {
    coroutineScope.coroutineContext[Job]?.cancel()
}
