/*
 * Walks the interceptor list by index, and each proceed hands the next interceptor a chain one
 * step further. Once past the end, proceed does nothing.
 */
package com.garnolio.kimichat.chat.file

class UploadChain(
    private val interceptors: List<UploadInterceptor>,
    private val index: Int,
    override val input: UploadInput
) : UploadInterceptor.Chain {
    override suspend fun proceed(input: UploadInput) {
        if (index < interceptors.size) {
            val chain = UploadChain(interceptors, index + 1, input)
            interceptors[index].intercept(chain)
        }
    }
}
