/*
 * Serializable pair of image URL and extra text, both defaulting empty.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import kotlinx.serialization.Serializable

@Serializable
data class ImageShareKey(val imageUrl:String = "",val extraInfo:String = "")
