/*
 * Turns account validity into a Compose value: derivedStateOf re-runs getCurrentUserInfo().valid()
 * only when snapshot state read inside it changes, and remember keeps one derivation per
 * composition.
 */
package com.garnolio.kimichat.common.account

import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import com.garnolio.kimichat.account.AccountManager

@Composable
fun AccountManager.rememberIsLoginState(): Boolean {
    val isLogin by remember {
        derivedStateOf {
            getCurrentUserInfo().valid()
        }
    }
    return isLogin
}
