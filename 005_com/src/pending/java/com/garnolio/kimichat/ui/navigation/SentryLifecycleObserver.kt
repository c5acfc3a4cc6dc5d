/*
 * Keeps a destination-change listener attached to the NavController only while the lifecycle owner
 * is resumed, adding it on ON_RESUME and removing it on ON_PAUSE.
 */
package com.garnolio.kimichat.ui.navigation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController

/**
 * 将 NavigationListener 绑定到 Android 生命周期
 */
class SentryLifecycleObserver(
    private val navController: NavController,
    private val navListener: NavController.OnDestinationChangedListener = SentryNavigationListener()
) : LifecycleEventObserver {
    
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                navController.addOnDestinationChangedListener(navListener)
            }
            Lifecycle.Event.ON_PAUSE -> {
                // 在暂停时移除监听器
                navController.removeOnDestinationChangedListener(navListener)
            }
            else -> { /* 不处理其他事件 */ }
        }
    }
    
    // 提供手动清理方法
    fun dispose() {
        // Detaches the listener on demand without unregistering this observer from its lifecycle,
        // so a later ON_RESUME adds the listener again.
        navController.removeOnDestinationChangedListener(navListener)
    }
}
