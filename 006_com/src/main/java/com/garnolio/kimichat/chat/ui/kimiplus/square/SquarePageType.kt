/*
 * Lists the three display states the square page switches between.
 */
package com.garnolio.kimichat.chat.ui.kimiplus.square

enum class SquarePageType { Loading, Data, Empty }
