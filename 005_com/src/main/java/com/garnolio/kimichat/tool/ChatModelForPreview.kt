package com.garnolio.kimichat.tool

import com.garnolio.kimichat.chat.viewmodel.ChatModel

/**
 * A ChatModel with every field at its default, for composables rendered in previews (and as the
 * default argument of such composables) where no chat screen provides a real model. It is built on
 * first use and shared afterwards.
 */
val chatModelForPreview: ChatModel by lazy { ChatModel() }

/**
 * Returns the shared preview model; see chatModelForPreview.
 */
@JvmName("sharedChatModelForPreview")
fun getChatModelForPreview(): ChatModel = chatModelForPreview
