/*
 * Declares setup, start, named events with JSON parameters, an activity signal and an ID getter.
 */
package com.garnolio.kimichat.service

import com.garnolio.kimichat.common.json.KimiJsonObject

interface AppsFlyerService {
    fun init()

    fun start()

    fun onEvent(eventName: String, params: KimiJsonObject)

    fun onActive()

    fun getAfId(): String
}
