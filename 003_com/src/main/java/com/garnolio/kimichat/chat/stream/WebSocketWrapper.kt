/*
 * Holds the "data: " prefix, trailing space included, as a compile-time constant.
 */
package com.garnolio.kimichat.chat.stream

const val STREAM_HEADER = "data: "
