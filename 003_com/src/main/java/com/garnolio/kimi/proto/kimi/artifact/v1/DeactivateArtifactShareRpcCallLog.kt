package com.garnolio.kimi.proto.kimi.artifact.v1

import io.ktor.client.statement.HttpResponse

/**
 * Builds the Log.e message only when it is invoked. The message holds the status code and the
 * response's string form.
 */
internal class DeactivateArtifactShareRpcCallLog(private val resp: HttpResponse) : Function0<String>{
    override fun invoke(): String {
        return "onResponse: " + resp.status.value + ", errorBody : " + resp
    }
}
