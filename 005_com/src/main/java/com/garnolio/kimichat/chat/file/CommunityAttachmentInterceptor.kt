/*
 * Registers an already uploaded image with the community file service and converts the reply into
 * the gateway File type. The result then goes to parseAttachment, which either stops the chain or
 * continues it.
 */
package com.garnolio.kimichat.chat.file

import com.garnolio.kimi.proto.kimi.file.v1.FileType
import com.garnolio.kimi.proto.kimi.gateway.file.v1.File
import com.garnolio.kimi.proto.kimi.gateway.file.v1.FileBlob
import com.garnolio.kimi.proto.kimi.gateway.file.v1.FileMeta
import com.garnolio.kimi.proto.moment.v1.CreateFileRequest
import com.garnolio.kimichat.api.FileApiService
import com.garnolio.kimichat.common.log.Log

class CommunityAttachmentInterceptor : UploadInterceptor {
    override suspend fun intercept(chain: UploadInterceptor.Chain) {
        Log.d("upload_file") { "CommunityAttachmentInterceptor" }
        // Reads name, id, width and height from chain.input.media. Here id is the same media field
        // that CommunityPreSignInterceptor assigns.
        val file = with(chain.input.media) {
            FileApiService.createCommunityImage(
                CreateFileRequest(
                    fileName = name,
                    fileId = id,
                    _extra = CreateFileRequest.ImageExtra(
                        width = width,
                        height = height,
                    )
                )
            ).data?.let {
                // When the response has no data, file stays null and parseAttachment reports a
                // parse failure. The numeric size is turned into the string form that _sizeBytes
                // takes, and the type is always marked as image.
                File(
                    id = it.fileId,
                    _meta = FileMeta(
                        name = it.fileName,
                        contentType = it.contentType,
                        _sizeBytes = it.size.toString(),
                        type = FileType.FILE_TYPE_IMAGE,
                    ),
                    _blob = FileBlob(
                        it.originUrl,
                    )
                )
            }
        }
        parseAttachment(file, chain)
    }
}
