/*
 * A serializable class with no properties, for a body that carries no fields.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.Serializable

@Serializable
class BodyEmpty
