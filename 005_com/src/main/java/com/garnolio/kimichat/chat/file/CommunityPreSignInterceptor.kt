/*
 * Asks the community file service for a presigned image upload URL, stores it on the chain input
 * and sets the media id before passing control on. A failed request reports onUploadFailure and
 * returns without proceeding, so no later interceptor runs.
 */
package com.garnolio.kimichat.chat.file

import com.garnolio.kimi.proto.moment.type.v1.FileType
import com.garnolio.kimi.proto.moment.v1.GeneratePresignedURLRequest
import com.garnolio.kimi.proto.moment.v1.GeneratePresignedURLResponse
import com.garnolio.kimichat.api.FileApiService
import com.garnolio.kimichat.common.file.RemoteFileType
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.KimiResponse

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.failed_get_upload_url

class CommunityPreSignInterceptor : UploadInterceptor {

    override suspend fun intercept(chain: UploadInterceptor.Chain) {
        Log.d("upload_file") { "CommunityPreSignInterceptor" }
        with(chain.input.media) {

            val response: KimiResponse<GeneratePresignedURLResponse> =
                FileApiService.getCommunityPreSignUrl(
                    GeneratePresignedURLRequest(
                        fileType = FileType.FILE_TYPE_IMAGE,
                    )
                )

            // The request fails if the response is unsuccessful, the data is missing, or uploadUrl
            // is null or empty. The server's error text is used unless it is empty, in which case
            // a localized fallback is shown.
            if (!response.successful || response.data == null || response.data?.uploadUrl.isNullOrEmpty()) {
                val message = response.getErrorString().ifEmpty {
                    getStringResource(Res.string.failed_get_upload_url)
                }
                chain.input.callback.onUploadFailure(message)
                return
            }

            // 使用预签名 URL 进行文件上传
            chain.input.uploadUrl = response.data!!.uploadUrl

            // Media types take the server fileId and all other types take objectName. This
            // overwrites media.id, which later steps read.
            id = if (RemoteFileType.isMediaType(type)) {
                response.data!!.fileId
            } else {
                response.data!!.objectName
            }


            chain.proceed(chain.input)
        }
    }


}
