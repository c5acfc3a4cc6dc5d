package com.garnolio.kimi.proto.kimi.artifact.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

// Receiver and argument are the same URL builder; only the receiver is used.
class CreateArtifactUrlBlock(
    private val queryParams: Parameters
) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder, it: URLBuilder) {
        // Appended to encodedParameters, so the values must already be URL-encoded; they are added
        // to any query already in the path.
        builder.encodedParameters.appendAll(queryParams)
    }
}
