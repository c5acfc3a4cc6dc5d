/*
 * Pops the navigation back stack at most once per 500 ms window, calling StainWrapper.pop(true)
 * first. The LongRef comes from the caller, so handlers sharing one ref throttle each other.
 */
package com.garnolio.kimichat.community.ui.follow

import androidx.navigation.NavHostController
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.community.track.StainWrapper
import com.garnolio.kimichat.route.safePopBackStack
import kotlin.jvm.internal.Ref

class ThrottledPopBack3(
    private val lastClickTime: Ref.LongRef,
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        val currentTime = currentTimeMillis()
        if (currentTime - lastClickTime.element >= 500) {
            StainWrapper.pop(true)
            navController.safePopBackStack()
        }
        lastClickTime.element = currentTimeMillis()
    }

}
