/*
 * When invoked, applies one timeout value to the request, connect and socket limits of a Ktor
 * HttpTimeoutConfig.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class OutputFileTreeTimeout(private val timeout: Long) : (HttpTimeoutConfig) -> Unit{
	override fun invoke(config: HttpTimeoutConfig) {
		config.requestTimeoutMillis = timeout
		config.connectTimeoutMillis = timeout
		config.socketTimeoutMillis = timeout
	}
}
