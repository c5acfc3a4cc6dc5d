/*
 * A web action with no payload, kept as one shared object.
 */
package com.garnolio.kimichat.webview

object FetchSubscriptionAction : WebAction
