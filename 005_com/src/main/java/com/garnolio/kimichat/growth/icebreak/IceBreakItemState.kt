/*
 * Holds the dialog's visibility, change flag and item list, each in its own KimiMutableState, and
 * exposes them as plain properties whose getters and setters read and write that state's value.
 * visible starts true, clickChange starts false and items starts empty.
 */
package com.garnolio.kimichat.growth.icebreak

import com.garnolio.kimichat.common.state.KimiMutableState

class IceBreakItemState {
    private val visibleState = KimiMutableState(true)
    private val clickChangeState = KimiMutableState(false)
    private val itemsState = KimiMutableState<List<IceBreakPopItem>>(emptyList())

    var visible: Boolean
        get() = visibleState.value
        set(value) {
            visibleState.value = value
        }

    var clickChange: Boolean
        get() = clickChangeState.value
        set(value) {
            clickChangeState.value = value
        }

    var items: List<IceBreakPopItem>
        get() = itemsState.value
        set(value) {
            itemsState.value = value
        }


}
