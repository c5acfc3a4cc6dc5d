/*
 * Holds three app-wide top-level values, each delegated to KimiMutableState and read or written
 * through the imported Compose getValue and setValue.
 */
package com.garnolio.kimichat

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimichat.common.state.KimiMutableState

var drawerCanScroll by KimiMutableState(true)

var mainPagerCanScroll by KimiMutableState(true)

var mainPageType by KimiMutableState("")
