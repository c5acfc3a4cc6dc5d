/*
 * A Function0 that formats a decoded error body as a log line when it is invoked.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

private class UnpublishDeploymentErrorLog(
    private val errorBody: ErrorResponseV2,
) : Function0<String> {
    override fun invoke(): String = "onResponse body: $errorBody"
}
