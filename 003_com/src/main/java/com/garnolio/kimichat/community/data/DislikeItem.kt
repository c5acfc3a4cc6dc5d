/*
 * A selectable dislike option whose observable selected flag flips on every click.
 */
package com.garnolio.kimichat.community.data

import com.garnolio.kimichat.common.state.KimiMutableState

data class DislikeItem(
    val content: String,
    var selected: KimiMutableState<Boolean> = KimiMutableState(false),
    val id: String = ""
) {
    fun onClick() {
        // Two clicks restore the starting state.
        selected.value = !selected.value
    }
}
