/*
 * Lazy log message giving an HttpResponse's status code and its toString, built only when invoked.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import io.ktor.client.statement.HttpResponse

class UpdateArtifactResponseLog(private val resp: HttpResponse): Function0<String> {

    override fun invoke(): String = "onResponse: ${resp.status.value}, errorBody : $resp"

}
