/*
 * A string predicate that ignores its argument and always returns false.
 */
package com.garnolio.kimichat.common.network

val rpcServerStreamingStringPredicate = { _: String -> false }
