/*
 * Handles back clicks by popping the navigation back stack, debounced through a timestamp holder
 * that the caller supplies.
 */
package com.garnolio.kimichat.community.ui.follow

import androidx.navigation.NavHostController
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.route.safePopBackStack
import kotlin.jvm.internal.Ref

/**
 * 返回按钮点击处理
 */
class FollowBackClickOne(
    private val navController: NavHostController,
    private val lastClickTime: Ref.LongRef
) : () -> Unit {
    override fun invoke() {
        val currentTime = currentTimeMillis()
        if (currentTime - lastClickTime.element >= 500) {
            navController.safePopBackStack()
        }
        // The time is stored even when the pop was skipped, so taps at 1000, 1300 and 1700 ms pop
        // only once, because each gap is measured from the previous tap.
        lastClickTime.element = currentTimeMillis()
    }

}
