/*
 * Declares operations that take a chat id and chain id, a success flag, and a chain type with
 * optional extra parameters, and return chains as lists of string-to-string maps.
 */
package com.garnolio.kimichat.community.track

interface IStainWrapper {
    fun insert(chatId: String, chainId: String)
    fun pop(isSuccess: Boolean)
    fun generateRawChain(chainId: String): List<Map<String, String>>
    fun generateChain(chainType: String, chainId: String): List<Map<String, String>>
    fun generateChainWithExtraParams(chainType: String, chainId: String, extraParams: Map<String, String>): List<Map<String, String>>
}
