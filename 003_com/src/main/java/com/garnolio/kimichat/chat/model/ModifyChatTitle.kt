/*
 * Serializable wrapper whose nested Req carries the new chat name.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.Serializable

@Serializable
class ModifyChatTitle {
    @Serializable
    data class Req(val name: String)
}
