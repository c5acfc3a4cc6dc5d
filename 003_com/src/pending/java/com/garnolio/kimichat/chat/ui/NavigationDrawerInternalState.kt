/*
 * Holds three drawer flags: whether it can scroll, whether the screen is small, and whether the
 * expanded screen is shown. Each flag is kept in its own KimiMutableState behind a plain var.
 * drawerSaver turns the flags into a list and builds a new instance back from that list.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.runtime.Stable
import androidx.compose.runtime.saveable.Saver
import com.garnolio.kimichat.common.state.KimiMutableState

@Stable
class NavigationDrawerInternalState(
    canScroll: Boolean,
    isSmallScreen: Boolean,
    expandScreenShow: Boolean = true
) {

    private val canScrollState = KimiMutableState(canScroll)
    var canScroll: Boolean
        get() = canScrollState.value
        set(value) {
            canScrollState.value = value
        }
    private val isSmallScreenState = KimiMutableState(isSmallScreen)
    var isSmallScreen: Boolean
        get() = isSmallScreenState.value
        set(value) {
            isSmallScreenState.value = value
        }
    /**
     * expandScreenShow defaults to true when callers pass only the first two flags.
     */
    private val expandScreenShowState = KimiMutableState(expandScreenShow)
    var expandScreenShow: Boolean
        get() = expandScreenShowState.value
        set(value) {
            expandScreenShowState.value = value
        }

    companion object {
        /**
         * save writes the flags in constructor order and restore reads indices 0, 1, 2 into the
         * same parameters. For example, [true, false, true] restores canScroll=true,
         * isSmallScreen=false, expandScreenShow=true. Reordering only one side swaps flags, and a
         * list shorter than three throws on restore.
         */
        val drawerSaver: Saver<NavigationDrawerInternalState, List<Boolean>> = Saver(
            save = {
                listOf(
                    it.canScroll,
                    it.isSmallScreen,
                    it.expandScreenShow
                )
            },
            restore = {
                NavigationDrawerInternalState(
                    it[0],
                    it[1],
                    it[2],
                )
            }
        )
    }
}
