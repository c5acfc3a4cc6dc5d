/*
 * Lazy log-message supplier that combines an HTTP response's status code with its string form.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import io.ktor.client.statement.HttpResponse

class OutputFileTreeErrorLog(private val res: HttpResponse) : () -> String{
	override fun invoke(): String {
		return "onResponse: ${res.status.value}, errorBody : $res"
	}
}
