/*
 * Removes files that the injected predicate rejects, then continues down the chain with the rest.
 * The toast names the extension of the last rejected file, and it is set on the downstream
 * response after that response returns.
 */
package com.garnolio.kimichat.chat.file

import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.common.file.CommonFileUtils
import com.garnolio.kimichat.common.file.FileTypeUtils
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.media.MediaResult
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.toast_not_support_file_type

class FormatInterceptor(private val predicate: (MediaResult) -> Boolean) : FileInterceptor {

    override fun intercept(chain: FileInterceptor.Chain): FileResponse {
        var toast = ""
        val request = chain.request()
        val newList = mutableListOf<MediaResult>()
        request.files.forEach {
            val success = if (!predicate.invoke(it)) {
                val fileExtension = CommonFileUtils.getFileExtension(it.name)
                toast = getStringResource(Res.string.toast_not_support_file_type) + fileExtension
                // When audio upload is turned off, a rejected audio file is dropped without a
                // tracker event, although the toast was already set above.
                if (!KimiABConfigs.enableUploadAudio() && FileTypeUtils.audioTypes.contains(fileExtension.lowercase())) {
                    return@forEach
                }
                logNotSupported(it, "unsupported_file")
                false
            } else {
                true
            }
            if (success) {
                newList.add(it)
            }
        }
        request.files = newList

        Log.d("FileFilter") { "FormatInterceptor: ${request.files.size}" }
        val response = chain.proceed(request)
        if (toast.isNotEmpty()) {
            response.toast = toast
        }
        return response
    }

}
