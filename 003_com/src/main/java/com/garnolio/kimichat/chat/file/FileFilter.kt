/*
 * Runs the added interceptors in insertion order over a request and returns the filtered response.
 */
package com.garnolio.kimichat.chat.file

class FileFilter {

    private val interceptors: MutableList<FileInterceptor> = mutableListOf()

    /**
     * Returns this so additions can be chained.
     */
    fun add(interceptor: FileInterceptor): FileFilter {
        interceptors.add(interceptor)
        return this
    }

    fun filter(request: FileRequest): FileResponse {
        val chain = RealChain(interceptors, 0, request)
        return chain.proceed(request)
    }
}
