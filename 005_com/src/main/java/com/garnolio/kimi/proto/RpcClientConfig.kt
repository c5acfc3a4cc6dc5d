package com.garnolio.kimi.proto

/**
 * RPC 客户端配置。
 *
 * @property timeout 超时时间。默认 30000。
 * @property skipPredicate 自定义跳过判断逻辑，返回 true 表示跳过。
 *   默认不跳过。
 * @property shouldUseDelayedDegradation 控制是否启用延迟降级策略。默认不启用。
 */
data class RpcClientConfig(
    val timeout: Long = 30_000L,
    val skipPredicate: (method: String) -> Boolean = { false },
    val shouldUseDelayedDegradation: () -> Boolean = { false },
)
