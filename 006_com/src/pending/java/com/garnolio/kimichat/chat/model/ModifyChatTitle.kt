/*
 * Nests the serializable request body Req, whose only field carries the new name as a string.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.Serializable

@Serializable
class ModifyChatTitle {

	@Serializable
	data class Req(
		val name: String
	)
}
