/*
 * One link in the interceptor walk: proceed hands the current interceptor a chain for the next
 * index. Past the last interceptor, it returns the request's files unchanged as the response.
 */
package com.garnolio.kimichat.chat.file

class RealChain(
    private val interceptors: List<FileInterceptor>,
    private val index: Int,
    private val request: FileRequest,
) : FileInterceptor.Chain {

    override fun request(): FileRequest {
        return request
    }

    override fun proceed(request: FileRequest): FileResponse {
        // With an empty list, the first proceed returns the input files as they are.
        return if (index < interceptors.size) {
            val next = RealChain(interceptors, index + 1, request)
            val interceptor = interceptors[index]
            interceptor.intercept(next)
        } else {
            FileResponse(request.files)
        }
    }
}
