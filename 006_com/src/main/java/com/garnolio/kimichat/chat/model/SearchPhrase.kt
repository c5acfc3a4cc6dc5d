/*
 * Groups the search phrase values as compile-time string constants, each in lowercase snake_case.
 */
package com.garnolio.kimichat.chat.model

object SearchPhrase {
    const val NO_RES = "no_res"
    const val START = "start"
    const val START_RES = "start_res"
    const val GET_RES = "get_res"
    const val DONE = "done"
    const val ANSWER = "answer"
    const val UNKNOWN = "unknown"
}
