/*
 * Declares an empty, open, serializable class that other classes can extend.
 */
package com.garnolio.kimichat.common.network

import kotlinx.serialization.Serializable

@Serializable
open class BaseResponse
