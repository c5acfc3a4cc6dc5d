/*
 * Lists six labeled values (app version, ssid, device id, user id, access token and refresh token)
 * stacked in a column with 4 dp gaps between them.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.volcanoDeviceId
import com.garnolio.kimichat.common.volcanoSsid

@Composable
fun UserInfoSection() {
    Column() {
        // Each value is read directly from AppEnv, the volcano properties or AccountManager while
        // this composable runs; none is held in local state here.
        InfoText(title = "appVersion:", info = AppEnv.appFullVersion)
        Spacer(modifier = Modifier.height(4.dp))
        InfoText(title = "ssid:", info = volcanoSsid)
        Spacer(modifier = Modifier.height(4.dp))
        InfoText(title = "did: ", info = volcanoDeviceId)
        Spacer(modifier = Modifier.height(4.dp))
        InfoText(title = "UserId(uid): ", info = AccountManager.getUserId())
        Spacer(modifier = Modifier.height(4.dp))
        InfoText(title = "AccessToken: ", info = AccountManager.getAccessToken())
        Spacer(modifier = Modifier.height(4.dp))
        InfoText(title = "RefreshToken: ", info = AccountManager.getRefreshToken())
    }
}
