/*
 * Names the square page's three display states: loading, data or empty.
 */
package com.garnolio.kimichat.chat.kimiplus.square

enum class SquarePageType {
    Loading,
    Data,
    Empty
}
