/*
 * Contract for a push provider: setup, permission and registration-id requests, badge count, auth
 * switch, and push and message ids.
 */
package com.garnolio.kimichat.service

interface PushService {
    fun init()
    fun requestRequiredPermission()
    fun fetchRegistrationID()
    fun setBadgeNumber(badgeNumber : Int)
    fun setAuth(enable: Boolean)

    var pushId : String
    var msgId : String

    val pushProvider: String
}

const val JPUSH_REGISTRATION_ID = "JPushRegistrationID"
