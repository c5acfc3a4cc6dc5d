/*
 * Mutable builder that copies an ImageUploadInfo, turning the nested extra into its own builder,
 * then assembles a new immutable message.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.newBuilder

class ImageUploadInfoBuilder(protoMessage: ImageUploadInfo = ImageUploadInfo()) {
    var fileId: CharSequence = protoMessage.fileId
    var _extra: ImageExtraBuilder? = protoMessage._extra?.let { it.newBuilder() }

    fun build(): ImageUploadInfo =
        ImageUploadInfo(
            fileId = fileId.toString(),
            _extra = _extra?.build(),
        )
}
