package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.moment.type.v1.FileType

/**
 * Builder for [GeneratePresignedURLRequest].
 * @param request the message to be taken
 * values as default values initialization.
 */
public class `GeneratePresignedURLRequestBuilder`(
    request: GeneratePresignedURLRequest = GeneratePresignedURLRequest(),
) {
    /**
     * Seeded from the given request, so an edited copy keeps its other values.
     */
    public var fileType: FileType
    init {
        fileType = request.fileType
    }

    /**
     * Builds a new message each call; later builder edits do not change earlier results.
     */
    public fun build(): GeneratePresignedURLRequest = GeneratePresignedURLRequest(
        fileType,
    )
}
