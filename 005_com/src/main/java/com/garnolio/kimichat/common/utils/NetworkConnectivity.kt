/*
 * Three connectivity levels, from unknown through local-only to confirmed internet access.
 */
package com.garnolio.kimichat.common.utils

enum class NetworkConnectivity {
    UNKNOWN,
    LOCAL_ONLY,
    INTERNET_OK
}
