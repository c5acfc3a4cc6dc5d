/*
 * Maps a list index to a key computed from that index and its item.
 */
package com.garnolio.kimichat.chat.ui.task

class ChatTasksBarItemKey(private val key: (Int, Any) -> Any, private val items: List<Any>) : (Int) -> Any {
        override fun invoke(index: Int): Any {
            return key(index, items[index])
        }
    }
