/*
 * Holds two composable lambdas for a debug screen. lambda_1 is a lazy-list item body that lays out
 * several debug widgets in one column, and lambda_2 shows five labelled InfoText rows with values
 * from volcanoSsid, volcanoDeviceId and AccountManager. Both are object fields built once through
 * composableLambdaInstance and cast to their function types, so every access returns the same
 * instance.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.volcanoDeviceId
import com.garnolio.kimichat.common.volcanoSsid

internal object `ComposableSingletons$DebugScreenKt` {
    /**
     * The LazyItemScope receiver is accepted but not used, and the call order below is the
     * top-to-bottom order on screen.
     */
    val lambda_1: @Composable LazyItemScope.() -> Unit = composableLambdaInstance(-1168832100, false, @Composable { it: LazyItemScope ->
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // These first two calls sit directly next to each other, while each later widget is
            // separated by a 16 dp spacer.
            openAlarmTest()
            enableLogOutput()
            Spacer(Modifier.height(16.dp))
            SampleScreen(Modifier)
            Spacer(Modifier.height(16.dp))
            EnvSelectWidget()
            Spacer(Modifier.height(16.dp))
            IdsWidget()
        }
    }) as @Composable LazyItemScope.() -> Unit

    /**
     * Each value is read when this column composes, and the five rows are spaced 4 dp apart.
     */
    val lambda_2: @Composable () -> Unit = composableLambdaInstance(1774037022, false, @Composable {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            InfoText(
                title = "ssid:",
                content = volcanoSsid
            )
            Spacer(Modifier.height(4.dp))
            InfoText(
                title = "did: ",
                content = volcanoDeviceId
            )
            Spacer(Modifier.height(4.dp))
            InfoText(
                title = "UserId: ",
                content = AccountManager.userId
            )
            Spacer(Modifier.height(4.dp))
            InfoText(
                title = "AccessToken: ",
                content = AccountManager.accessToken
            )
            Spacer(Modifier.height(4.dp))
            InfoText(
                title = "RefreshToken: ",
                content = AccountManager.refreshToken
            )
        }
    }) as @Composable () -> Unit
}
