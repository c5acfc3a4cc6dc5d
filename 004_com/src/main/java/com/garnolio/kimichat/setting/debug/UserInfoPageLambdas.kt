/*
 * Builds two reusable Compose content blocks for a debug settings screen. Each is a column of
 * labelled InfoText rows separated by 4.dp spacers. buildInfo shows build metadata constants.
 * accountInfo shows the app version, device and push identifiers, and the current account's user
 * id and tokens. Both are object fields, created once, so callers pass the same instance as
 * content instead of rebuilding it.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.CommonBuildConfig
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.JPushRegistrationID
import com.garnolio.kimichat.common.volcanoDeviceId
import com.garnolio.kimichat.common.volcanoSsid

internal object UserInfoPageLambdas {
    /**
     * Created with a fixed key and tracking turned off. The cast types it as a plain (Composer,
     * Int) function, so it can be invoked or handed over as content directly.
     */
    internal val buildInfo: (Composer, Int) -> Unit = composableLambdaInstance(
        1490048105,
        false
    ) @Composable {
        Column {
            InfoText(
                title = "BUILD_TIME:",
                info = " ${CommonBuildConfig.BUILD_TIME}"
            )
            Spacer(modifier = Modifier.height(4.dp))
            InfoText(
                title = "BRANCH_INFO:",
                info = " ${CommonBuildConfig.BRANCH_INFO}"
            )
            Spacer(modifier = Modifier.height(4.dp))
            // GIT_LOG gets a leading newline, unlike the single space used for the other two
            // values, so the log starts on the line below its title.
            InfoText(
                title = "GIT_LOG:",
                info = "\n${CommonBuildConfig.GIT_LOG}"
            )
        }
    } as (Composer, Int) -> Unit

    internal val accountInfo: (Composer, Int) -> Unit = composableLambdaInstance(
        1505825250,
        false
    ) @Composable {
        Column {
            InfoText(title = "appVersion:", info = AppEnv.appFullVersion)
            Spacer(modifier = Modifier.height(4.dp))
            InfoText(title = "ssid:", info = volcanoSsid)
            Spacer(modifier = Modifier.height(4.dp))
            InfoText(title = "did: ", info = volcanoDeviceId)
            Spacer(modifier = Modifier.height(4.dp))
            InfoText(
                title = "JPushRegistrationID:",
                info = JPushRegistrationID
            )
            Spacer(modifier = Modifier.height(4.dp))
            // These AccountManager getters run each time this block composes.
            InfoText(title = "UserId(uid): ", info = AccountManager.getUserId())
            Spacer(modifier = Modifier.height(4.dp))
            InfoText(title = "AccessToken: ", info = AccountManager.getAccessToken())
            Spacer(modifier = Modifier.height(4.dp))
            InfoText(title = "RefreshToken: ", info = AccountManager.getRefreshToken())
        }
    } as (Composer, Int) -> Unit
}
