/*
 * Chain-of-responsibility step: read the request, filter it, then call proceed to continue.
 */
package com.garnolio.kimichat.chat.file

interface FileInterceptor {

    fun intercept(chain: Chain): FileResponse

    interface Chain {
        fun request(): FileRequest

        fun proceed(request: FileRequest): FileResponse
    }
}
