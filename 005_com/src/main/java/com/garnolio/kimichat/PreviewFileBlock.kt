/*
 * Suspend wrapper that runs a stored no-argument callback when invoked and ignores the scope.
 */
package com.garnolio.kimichat

import kotlinx.coroutines.CoroutineScope

private class PreviewFileBlock(private val resultBlock: () -> Unit) {
    suspend operator fun invoke(scope: CoroutineScope) {
            resultBlock.invoke()
        }
    }
