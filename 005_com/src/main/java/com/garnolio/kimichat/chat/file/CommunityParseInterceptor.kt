/*
 * Reports parse success with the stored attachment and never calls proceed, so the chain ends
 * here.
 */
package com.garnolio.kimichat.chat.file

import com.garnolio.kimichat.common.log.Log

class CommunityParseInterceptor : UploadInterceptor {
    override suspend fun intercept(chain: UploadInterceptor.Chain) {
        Log.d("upload_file") { "ParseInterceptor" }
        // 这里并没有解析的过程，只是返回了一个模拟的解析结果
        with(chain.input) {
            callback.onParseSuccess(UploadResult(true, null, attachment))
        }
    }
}
