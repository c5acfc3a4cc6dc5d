/*
 * A no-argument condition that always yields false.
 */
package com.garnolio.kimichat.common.network

val rpcServerStreamingFalseCondition = { false }
