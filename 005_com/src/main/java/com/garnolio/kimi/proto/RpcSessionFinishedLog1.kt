/*
 * Lazily builds a log line naming a possibly null throwable and its message.
 */
package com.garnolio.kimi.proto

class RpcSessionFinishedLog1(private val throwable: Throwable?) : () -> String {
    override fun invoke(): String = "RpcSession finished, throwable=$throwable, message=${throwable?.message}"
}
