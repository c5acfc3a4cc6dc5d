package com.garnolio.kimichat.common.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

@Composable
fun NetworkStatusMonitor() {
    // Keying on Unit starts monitoring once per entry into composition; recomposition does not
    // create a second monitor.
    LaunchedEffect(Unit) {
        val monitor = NetworkMonitor()
        monitor.startMonitoring { status ->
            AppConfig.networkStatus = status
        }
    }
}
