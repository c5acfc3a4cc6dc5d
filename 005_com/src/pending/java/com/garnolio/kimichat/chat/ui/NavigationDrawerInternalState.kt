/*
 * Groups three drawer flags, each backed by its own KimiMutableState and exposed as a plain
 * Boolean property. The companion Saver turns the flags into a list and back, so the state can be
 * stored through Compose saveable APIs.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.runtime.Stable
import androidx.compose.runtime.saveable.Saver
import com.garnolio.kimichat.common.state.KimiMutableState

@Stable
class NavigationDrawerInternalState(canScroll: Boolean, isSmallScreen: Boolean, expandScreenShow: Boolean = true) {
  private val canScrollState = KimiMutableState(initialValue = canScroll)
  
  var canScroll: Boolean
    get() = canScrollState.value
    set(value) { canScrollState.value = value }
  
  private val isSmallScreenState = KimiMutableState(initialValue = isSmallScreen)
  
  var isSmallScreen: Boolean
    get() = isSmallScreenState.value
    set(value) { isSmallScreenState.value = value }
  
  private val expandScreenShowState = KimiMutableState(initialValue = expandScreenShow)
  
  var expandScreenShow: Boolean
    get() = expandScreenShowState.value
    set(value) { expandScreenShowState.value = value }
  
  companion object {
    
    /**
     * The list order is canScroll, isSmallScreen, expandScreenShow, and restore reads indices 0 to
     * 2 by position, so both lambdas must keep the same order.
     */
    val drawerSaver = Saver<NavigationDrawerInternalState, List<Boolean>>(
      save = { listOf(it.canScroll, it.isSmallScreen, it.expandScreenShow) },
      restore = {
        NavigationDrawerInternalState(it[0], it[1], it[2])
      }
    )
  }
}
