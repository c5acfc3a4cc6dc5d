/*
 * Lets a non-suspending callback for a successful UserInfo response serve as a suspending handler;
 * invoke forwards each response unchanged and never suspends itself.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.account.model.UserInfo
import com.garnolio.kimichat.common.network.KimiSuccessResponse

internal class WxRegisterLoginStatusSuccessAdapter(
    private val receiver: (KimiSuccessResponse<UserInfo>) -> Unit
) : suspend (KimiSuccessResponse<UserInfo>) -> Unit {

    override suspend fun invoke(response: KimiSuccessResponse<UserInfo>) {
        // Delegates to the plain callback with the response.
        receiver(response)
    }
}
