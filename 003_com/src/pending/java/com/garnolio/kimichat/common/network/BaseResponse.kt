/*
 * Declares an empty, open, serializable class for subclasses to extend.
 */
package com.garnolio.kimichat.common.network

import kotlinx.serialization.Serializable

@Serializable
open class BaseResponse {
}
