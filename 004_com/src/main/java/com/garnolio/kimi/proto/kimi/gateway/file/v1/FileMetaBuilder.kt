/*
 * Mutable builder seeded from an existing FileMeta or the defaults: callers edit its fields, then
 * build() returns a new FileMeta. Text fields accept any CharSequence and are converted to String
 * at build.
 */
package com.garnolio.kimi.proto.kimi.gateway.file.v1

import com.garnolio.kimi.proto.kimi.file.v1.FileType

class FileMetaBuilder(meta: FileMeta = FileMeta()) {
    var name: CharSequence = meta.name
    var contentType: CharSequence = meta.contentType
    /**
     * Copied through unchecked; invalid text only becomes 0 when sizeBytes is read.
     */
    var _sizeBytes: String = meta._sizeBytes
    var checksum: CharSequence = meta.checksum
    var ext: CharSequence = meta.ext
    var _createTime: String? = meta._createTime
    var type: FileType = meta.type

    fun build(): FileMeta {
        return FileMeta(
            name = name.toString(),
            contentType = contentType.toString(),
            _sizeBytes = _sizeBytes,
            checksum = checksum.toString(),
            ext = ext.toString(),
            _createTime = _createTime,
            type = type
        )
    }
}
