/*
 * Payload-free singleton WebAction; every use refers to the same instance.
 */
package com.garnolio.kimichat.webview

object LoadingUrlBeforeAction : WebAction
