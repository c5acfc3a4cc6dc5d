package com.garnolio.kimichat.login

import com.garnolio.kimichat.account.LoginResult
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.network.freshHome
import com.garnolio.kimichat.common.utils.requestLogin
import com.garnolio.kimichat.initKimiKV
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Test

/** A login asked for while signed out (the tip dialog's way in) hears the login that follows, and no later one. */
class LoginRequestTest {
    @Test
    fun aLoginRequestHearsOnlyTheFirstResult() = runBlocking {
        freshHome
        initKimiKV()
        val results = Channel<LoginResult>(Channel.UNLIMITED)
        requestLogin(from = "reward") { results.trySend(it) }
        // Logins are sent until the request's collector hears one.
        val first = withTimeout(10_000) {
            var heard: LoginResult? = null
            while (heard == null) {
                KimiEventBusCore.emit(KimiEventKeys.LOGIN_EVENT_KEY, LoginResult.LOGIN_SUCCESS)
                heard = withTimeoutOrNull(200) { results.receive() }
            }
            heard
        }
        assertEquals(LoginResult.LOGIN_SUCCESS, first)
        // A later login, a failed one, must not reach the request.
        KimiEventBusCore.emit(KimiEventKeys.LOGIN_EVENT_KEY, LoginResult.LOGIN_FAILED)
        val later = buildList { while (true) add(withTimeoutOrNull(1_000) { results.receive() } ?: break) }
        assertFalse(LoginResult.LOGIN_FAILED in later, "heard later: $later")
    }
}
