package com.garnolio.kimichat.common.utils

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/** This element as a JSON object; an empty object when it is null or not an object. */
fun JsonElement?.getSafeJsonObject(): JsonObject = this as? JsonObject ?: JsonObject(emptyMap())
