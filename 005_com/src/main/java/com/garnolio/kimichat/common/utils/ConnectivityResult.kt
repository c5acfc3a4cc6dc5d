/*
 * One connectivity check result: a status, plus optional active interfaces, latency in
 * milliseconds and last error.
 */
package com.garnolio.kimichat.common.utils

import java.net.NetworkInterface

data class ConnectivityResult(
    val status: NetworkConnectivity,
    val activeInterfaces: List<NetworkInterface> = emptyList(),
    val latencyMs: Long? = null,
    val lastError: String? = null
)
