/*
 * Editable copy of a LastRequestContext: options and each tool become builders when constructed,
 * and build() turns them back into values.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.newBuilder

class LastRequestContextBuilder(context: LastRequestContext = LastRequestContext()) {
    /**
     * 上次请求使用的选项
     */
    var _options: ChatRequestOptionsBuilder? = context._options?.newBuilder()

    /**
     * 场景
     */
    var scenario = context.scenario

    /**
     * 工具
     */
    var tools = context.tools.map { it.newBuilder() }.toMutableList()

    /**
     * Unset options stay null, keeping hasOptions false.
     */
    fun build(): LastRequestContext = LastRequestContext(
        _options = _options?.build(),
        scenario = scenario,
        tools = tools.map { it.build() }
    )
}
