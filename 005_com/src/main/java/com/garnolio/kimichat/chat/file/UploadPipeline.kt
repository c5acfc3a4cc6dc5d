/*
 * Collects interceptors, then reports the upload start before running them, so failures reported
 * inside the chain come after onUploadStarted.
 */
package com.garnolio.kimichat.chat.file

class UploadPipeline {
    private val interceptors = mutableListOf<UploadInterceptor>()

    fun add(interceptor: UploadInterceptor): UploadPipeline {
        interceptors.add(interceptor)
        return this
    }

    suspend fun upload(input: UploadInput) {
        input.callback.onUploadStarted()
        UploadChain(interceptors, 0, input).proceed(input)
    }
}
