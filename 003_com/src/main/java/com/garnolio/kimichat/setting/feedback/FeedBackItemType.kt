/*
 * A selectable feedback option that starts unselected and flips on each click.
 */
package com.garnolio.kimichat.setting.feedback

import com.garnolio.kimichat.common.state.KimiMutableState

data class FeedBackItemType(
    val content: String,
    var selected: KimiMutableState<Boolean> = KimiMutableState(false)
) {
    fun onClick() {
        this.selected.value = !this.selected.value
    }
}
