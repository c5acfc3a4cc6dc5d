/*
 * Declares a contract for building chains, lists of string-keyed maps, from a name and category,
 * optionally with action, subject and extra params, plus a pop step that takes a restore flag.
 */
package com.garnolio.kimichat.community.track

interface IStainWrapper {

    /**
     * 获取原始的chain
     */
    fun generateRawChain(name: String, category: String): List<Map<String, String>>

    /**
     * 生成当前阶段的chain
     */
    fun generateChain(name: String, category: String, action: String, subject: String): List<Map<String, String>>

    /**
     * 生成带有额外信息的chain
     */
    fun generateChainWithExtraParams(
        name: String, category: String, action: String, subject: String, extraParams: Map<String, String>
    ): List<Map<String, String>>

    /**
     * 处理消费
     */
    fun pop(isRestore: Boolean)
}
