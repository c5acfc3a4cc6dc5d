/*
 * Declares what common code needs from the host app: the channel, access and refresh tokens for
 * signed-in and anonymous users, asynchronous and blocking token refresh, user info refresh, event
 * tracking, database logout and the platform IDateUtil.
 */
package com.garnolio.kimichat.common.service

import com.garnolio.kimichat.common.account.model.UserInfo
import com.garnolio.kimichat.common.platform.IDateUtil

interface IAppService {
    fun getChannelImpl(): String
    fun getAccessToken(): String
    fun getRefreshToken(): String
    fun getAnonymousAccessToken(): String
    fun getAnonymousRefreshToken(): String
    fun refreshToken(block: (Boolean) -> Unit)

    fun refreshUserInfo(block: (UserInfo.User) -> Unit = {})

    fun refreshUserTokenSync(): Boolean
    fun getUserId(): String

    /**
     * Event parameters come as a lambda, so the map is built only when the implementation invokes
     * it.
     */
    fun tracker(code: String, block: () -> Map<String, Any?>)

    fun dbLogout()

    fun getDateUtilByPlatform(): IDateUtil
}
