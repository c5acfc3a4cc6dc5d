/*
 * Defines a one-click login contract whose start takes a no-argument callback.
 */
package com.garnolio.kimichat.route

typealias ILoginCallback = () -> Unit

interface IOneClickLogin {
    fun start(callback: ILoginCallback)
    fun stop()
    fun enableAutoLogin(): Boolean
}
