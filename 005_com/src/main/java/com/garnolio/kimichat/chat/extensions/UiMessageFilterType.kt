package com.garnolio.kimichat.chat.extensions

/**
 * Which messages of a loaded history are shown. Tree follows the parentId chain of the current
 * branch (regenerated answers that were replaced are hidden); All shows every user and assistant
 * message in order.
 */
enum class UiMessageFilterType {
    /**
     * Current branch only; replaced regenerations stay hidden.
     */
    Tree,
    /**
     * Every message, replaced regenerations included.
     */
    All,
}
