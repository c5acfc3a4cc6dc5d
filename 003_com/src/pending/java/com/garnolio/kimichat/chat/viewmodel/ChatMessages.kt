/*
 * Holds a read-only list of message items, empty when none is given.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.chat.model.MessageItem

class ChatMessages(val list: List<MessageItem> = listOf())
