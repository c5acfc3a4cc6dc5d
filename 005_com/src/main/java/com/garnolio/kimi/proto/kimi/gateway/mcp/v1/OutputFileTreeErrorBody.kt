/*
 * Lazy log-message supplier that renders an ErrorResponseV2 as an "onResponse body:" line.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class OutputFileTreeErrorBody(private val errorBody: ErrorResponseV2) : () -> String{
	override fun invoke(): String {
		return "onResponse body: $errorBody"
	}
}
