/*
 * Composable that starts a NetworkMonitor and translates each connectivity result into a
 * networkChangeFlow emission.
 */
package com.garnolio.kimichat.common.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.utils.NetworkType
import com.garnolio.kimichat.utils.networkChangeFlow

@Composable
fun NetworkStatusMonitor() {
    // Keyed on Unit, so the effect starts once on entering composition and is cancelled on
    // leaving.
    LaunchedEffect(Unit) {
        val networkMonitor = NetworkMonitor()
        networkMonitor.startMonitoring { result ->
            Log.d("NetworkMonitor") {
                "NetworkStatusMonitor: $result"
            }
            when (result.status) {
                NetworkConnectivity.INTERNET_OK -> {
                    // Confirmed internet is always reported as WIFI, whatever the active
                    // interfaces are.
                    networkChangeFlow.emit(NetworkType.WIFI)
                }

                else -> {
                    // UNKNOWN and LOCAL_ONLY both count as no network.
                    networkChangeFlow.emit(NetworkType.NONE)
                }
            }
        }
    }
}
