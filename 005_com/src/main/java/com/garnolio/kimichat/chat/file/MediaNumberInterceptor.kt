/*
 * Keeps at most maxNumber audio files among the picked files, in list order, dropping and logging
 * the extras while every non-audio file passes. It then continues the chain and sets a limit toast
 * if any audio file was dropped.
 */
package com.garnolio.kimichat.chat.file

import com.garnolio.kimichat.common.file.CommonFileUtils
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.log.Log

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.only_one_audio_file_toast

class MediaNumberInterceptor(private val maxNumber: Int) : FileInterceptor {

    override fun intercept(chain: FileInterceptor.Chain): FileResponse {
        var toast = ""
        val request = chain.request()
        // 自定义逻辑：过滤超出数量的音频文件
        var audioCount = 0
        val supported = request.files
            .filter { media ->
                val supported =
                    if (CommonFileUtils.isAudioType(media.type)) {
                        // The counter spans the whole filter pass; for example, maxNumber 1 with
                        // [audio, image, audio] gives counts 1 then 2, keeping [audio, image].
                        audioCount++
                        if (audioCount > maxNumber) {
                            toast =  getStringResource(Res.string.only_one_audio_file_toast)
                            logNotSupported(media, "audio_exceeded_limit")
                            false
                        } else {
                            true
                        }
                    } else {
                        true
                    }
                supported
            }
        request.files = supported
        Log.d("FileFilter") { "MediaNumberInterceptor: ${request.files.size}" }
        // 继续处理请求
        val response = chain.proceed(request)
        // 自定义逻辑：修改响应消息
        if (toast.isNotEmpty()) {
            // This is applied after proceed, so it overrides any toast set further down the chain.
            response.toast = toast
        }
        return response
    }
}
