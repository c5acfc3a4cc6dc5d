/*
 * Serializable wrapper whose details property holds a list of ConnectErrorDetail entries.
 */
package com.garnolio.kimichat.common.network.rpc.model

import kotlinx.serialization.Serializable

@Serializable
data class ConnectErrorDetails(val details: List<ConnectErrorDetail>)
