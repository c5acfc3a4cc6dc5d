/*
 * Throttled back action: StainWrapper.pop(true), then safePopBackStack, skipped when under 500 ms
 * since the last stamp. The stamp moves on every call, so a burst of taps spaced under 500 ms
 * apart acts only on its first.
 */
package com.garnolio.kimichat.community.ui.follow

import androidx.navigation.NavHostController
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.community.track.StainWrapper
import com.garnolio.kimichat.route.safePopBackStack
import kotlin.jvm.internal.Ref

class ThrottledPopBack4(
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
