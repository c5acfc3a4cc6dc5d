/*
 * Starts one IO coroutine for each FileUploader.needToUpload entry, all sharing one semaphore, and
 * waits for every result.
 */
package com.garnolio.kimichat.chat.file

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Semaphore

suspend fun CoroutineScope.uploadFilesConcurrently(semaphore: Semaphore) =
    FileUploader.needToUpload.map { entry ->
        async(Dispatchers.IO) { uploadFilesConcurrentlyJob(semaphore, entry) }
    }.awaitAll()
