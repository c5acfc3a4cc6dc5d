/*
 * Wraps a decoded ConnectError so it can be thrown and caught.
 */
package com.garnolio.kimichat.common.network.rpc

import com.garnolio.kimichat.common.network.rpc.model.ConnectError

class ConnectErrorException(val error: ConnectError) : Exception("Connect error: $error")
