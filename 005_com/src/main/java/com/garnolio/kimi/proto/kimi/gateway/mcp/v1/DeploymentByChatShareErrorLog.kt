/*
 * Wraps an ErrorResponseV2 as a lazy message supplier that renders it into a log line only when
 * invoked.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

/**
 * 用于生成错误响应的日志信息
 */
class DeploymentByChatShareErrorLog(
  private val error: ErrorResponseV2,
) : () -> String {
  override fun invoke(): String {
    return "onResponse body: $error"
  }
}
