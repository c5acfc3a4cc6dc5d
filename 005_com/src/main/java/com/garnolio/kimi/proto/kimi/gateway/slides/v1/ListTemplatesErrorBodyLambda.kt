/*
 * Supplies, on invocation, the log text for a decoded ErrorResponseV2 error body.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class ListTemplatesErrorBodyLambda(private val errorResponse: ErrorResponseV2) : Function0<String> {
	override fun invoke(): String = "onResponse body: $errorResponse"
}
