/*
 * Mutable copy of a FileBlob whose CharSequence fields become strings again in build, with nulls
 * kept as nulls.
 */
package com.garnolio.kimi.proto.kimi.gateway.file.v1

public class FileBlobBuilder(blob: FileBlob = FileBlob()) {
    public var _signUrl: CharSequence? = blob._signUrl

    public var _previewUrl: CharSequence? = blob._previewUrl

    public fun build(): FileBlob = FileBlob(_signUrl?.toString(), _previewUrl?.toString())
}
