/*
 * Shared step used by attachment interceptors to turn an optional File into either a failure or
 * the next chain step.
 */
package com.garnolio.kimichat.chat.file

import com.garnolio.kimi.proto.kimi.gateway.file.v1.File
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.log.Log

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.network_error_1

/**
 * A null file ends the chain with onParseFailure and a localized network error. Otherwise the file
 * is stored on chain.input before proceed, so later interceptors can read it as the attachment.
 */
internal suspend fun parseAttachment(file: File?, chain: UploadInterceptor.Chain) {
    if (file == null) {
        val errorMessage = getStringResource(Res.string.network_error_1)
        Log.e("upload_file") { "parseAttachment error: $errorMessage" }
        chain.input.callback.onParseFailure(errorMessage)
        return
    }
    Log.d("upload_file") { "parseAttachment success: $file" }
    chain.input.attachment = file
    chain.proceed(chain.input)
}
