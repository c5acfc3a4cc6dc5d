/*
 * Declares push operations: push and message ID access, an auth flag, registration ID fetch and
 * lookup, permission request and badge count.
 */
package com.garnolio.kimichat.service

interface PushService {

    fun getPushId(): String

    fun getMsgId(): String

    fun setAuth(auth: Boolean)

    fun init()

    fun setPushId(pushId: String)

    fun fetchRegistrationID()

    fun getPushProvider(): String

    fun getRegistrationID(): String

    fun setMsgId(msgId: String)

    fun requestRequiredPermission()

    fun setBadgeNumber(count: Int)

}
