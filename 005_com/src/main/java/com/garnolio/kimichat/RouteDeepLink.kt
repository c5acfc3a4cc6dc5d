/*
 * Forwards a deep-link URL to the given router for handling.
 */
package com.garnolio.kimichat

import com.garnolio.kimichat.route.KimiRouter

private fun routeDeepLink(kimiRouter: KimiRouter, url: String) {
    kimiRouter.handleDeepLink(url)
}
