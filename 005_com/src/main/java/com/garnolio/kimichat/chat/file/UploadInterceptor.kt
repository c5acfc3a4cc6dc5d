/*
 * Contract for one upload step, which continues the flow only by calling proceed.
 */
package com.garnolio.kimichat.chat.file

interface UploadInterceptor {
    interface Chain {
        val input: UploadInput
        suspend fun proceed(input: UploadInput)
    }

    suspend fun intercept(chain: Chain)
}
