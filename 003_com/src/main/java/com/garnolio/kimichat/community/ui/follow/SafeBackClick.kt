package com.garnolio.kimichat.community.ui.follow

import androidx.navigation.NavHostController

import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.route.safePopBackStack

import kotlin.jvm.internal.Ref

// Pops the back stack, ignoring clicks that come within 500 ms of the previous one
internal fun SafeBackClick(
    lastClickTime: Ref.LongRef,
    navController: NavHostController
) {
    if (currentTimeMillis() - lastClickTime.element >= 500L) {
        navController.safePopBackStack()
    }
    // Updated on every click, even ignored ones, so repeated taps less than 500 ms apart keep
    // pushing the window forward and never pop.
    lastClickTime.element = currentTimeMillis()
}
