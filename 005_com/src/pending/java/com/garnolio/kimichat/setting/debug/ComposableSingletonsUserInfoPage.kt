/*
 * Defines two composable blocks that each lay out a top-aligned, start-aligned column of labelled
 * InfoText rows separated by 4.dp spacers. The first reads the app version, device and session
 * identifiers, push registration IDs and account tokens; the second reads the build time, branch
 * and git log from CommonBuildConfig. Values are read when a block composes, so they show whatever
 * those sources hold at that moment.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.CommonBuildConfig
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.jPushRegistrationID
import com.garnolio.kimichat.common.volcanoDeviceId
import com.garnolio.kimichat.common.volcanoSsid
import com.garnolio.kimichat.service.PushService
import com.garnolio.kimichat.service.ServiceFactory

/**
 * Lists identity and credential values; JPushRegistrationID and JPushId come from two different
 * sources, a common property and the PushService obtained from ServiceFactory.
 */
internal val lambda1505825250: @Composable () -> Unit = {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        InfoText(text = "appVersion:", content = AppEnv.appFullVersion)
        Spacer(modifier = Modifier.height(4.dp))
        InfoText(text = "ssid:", content = volcanoSsid)
        Spacer(modifier = Modifier.height(4.dp))
        InfoText(text = "did: ", content = volcanoDeviceId)
        Spacer(modifier = Modifier.height(4.dp))
        InfoText(text = "JPushRegistrationID:", content = jPushRegistrationID)
        Spacer(modifier = Modifier.height(4.dp))
        InfoText(text = "UserId(uid): ", content = AccountManager.userId)
        Spacer(modifier = Modifier.height(4.dp))
        // Looks up PushService again each time this block composes.
        InfoText(text = "JPushId:", content = ServiceFactory.getService(PushService::class).registrationID)
        Spacer(modifier = Modifier.height(4.dp))
        InfoText(text = "AccessToken: ", content = AccountManager.accessToken)
        Spacer(modifier = Modifier.height(4.dp))
        InfoText(text = "RefreshToken: ", content = AccountManager.refreshToken)
    }
}

internal val lambda1490048105: @Composable () -> Unit = {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // A leading space separates each value from its label, and for GIT_LOG a newline puts the
        // log on its own line.
        InfoText(text = "BUILD_TIME:", content = " " + CommonBuildConfig.BUILD_TIME)
        Spacer(modifier = Modifier.height(4.dp))
        InfoText(text = "BRANCH_INFO:", content = " " + CommonBuildConfig.BRANCH_INFO)
        Spacer(modifier = Modifier.height(4.dp))
        InfoText(text = "GIT_LOG:", content = "\n" + CommonBuildConfig.GIT_LOG)
    }
}
