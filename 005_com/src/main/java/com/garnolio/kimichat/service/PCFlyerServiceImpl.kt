/*
 * Implements AppsFlyerService with empty bodies, so every call does nothing and getAfId returns an
 * empty string.
 */
package com.garnolio.kimichat.service

import com.garnolio.kimichat.common.json.KimiJsonObject

class PCFlyerServiceImpl : AppsFlyerService {
    override fun init() {

    }

    override fun start() {

    }

    override fun onActive() {

    }

    override fun onEvent(
        eventName: String,
        params: KimiJsonObject
    ) {

    }

    override fun getAfId(): String {
        return ""
    }

}
