/*
 * Lazy log-message supplier that formats an HTTP response's numeric status code together with the
 * response's string form when invoked.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import io.ktor.client.statement.HttpResponse

/**
 * 用于生成响应的日志信息
 */
class DeploymentByChatShareResponseLog(
  private val response: HttpResponse,
) : () -> String {
  override fun invoke(): String {
    return "onResponse: ${response.status.value}" + ", errorBody : $response"
  }
}
