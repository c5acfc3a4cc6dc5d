/*
 * Maps each list index to a null content type.
 */
package com.garnolio.kimichat.chat.ui.task

class ChatTasksBarItemContentType(private val items: List<Any>) : (Int) -> Any? {
        // Items share no content type
        override fun invoke(index: Int): Any? {
            // Throws for an index outside items.
            items[index]
            return null
        }
    }
