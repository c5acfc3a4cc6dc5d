/*
 * Renders a three-field form for editing a custom network environment: a name, a socket host and
 * an API host. Each field keeps its own Compose state, seeded once from currentEnv. Every edit
 * updates that state and then reports a complete EnvModel through onCustomEnv, always tagged
 * Host.Kimi and Env.Test. Editing the socket host also overwrites the API host with an https URL
 * built from it, and empty fields are flagged through InputWidget's error arguments.
 */
package com.garnolio.kimichat.setting.debug.env

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.Env
import com.garnolio.kimichat.common.network.EnvModel
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.setting.debug.InputWidget
import com.garnolio.kimichat.theme.KimiComposeTheme

@Composable
internal fun EditEnvWidget(
    modifier: Modifier = Modifier,
    currentEnv: EnvModel,
    onCustomEnv: (EnvModel) -> Unit
) {
    // remember has no key, so the three fields are seeded from currentEnv only on first
    // composition; a later, different currentEnv does not reset what the user has typed.
    val envNameText = remember {
        mutableStateOf(TextFieldValue(currentEnv.envName))
    }
    // apiHostText holds the API host, seeded from currentEnv.apiHost, and is shown in the third
    // input.
    val apiHostText = remember {
        mutableStateOf(TextFieldValue(currentEnv.apiHost))
    }
    val socketHost = remember {
        mutableStateOf(TextFieldValue(currentEnv.socketHost))
    }
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Keyed on onCustomEnv, so a new callback yields a fresh lambda; the lambda reads the
        // state holders at call time, so it always sees the current text of the other two fields.
        val onEnvNameChange: (TextFieldValue) -> Unit = remember(onCustomEnv) {
            { text ->
                Log.e("DebugScreen") {
                    "nameTextField: ${envNameText.value.text}"
                }
                envNameText.value = text
                // EnvModel is built positionally as name, socket host, Host, Env, API host; the
                // two middle values are fixed, so this form can only describe a Kimi test
                // environment.
                onCustomEnv.invoke(
                    EnvModel(
                        envNameText.value.text,
                        socketHost.value.text,
                        Host.Kimi,
                        Env.Test,
                        apiHostText.value.text,
                    )
                )
            }
        }

        val onSocketHostChange: (TextFieldValue) -> Unit =
            remember(onCustomEnv) {
                { text ->
                    socketHost.value = text
                    apiHostText.value =
                        TextFieldValue("https://${socketHost.value.text}") //自动填充apiHost
                    // Reads socketHost and apiHostText after both are set above, so the model
                    // carries the new values.
                    onCustomEnv.invoke(
                        EnvModel(
                            envNameText.value.text,
                            socketHost.value.text,
                            Host.Kimi,
                            Env.Test,
                            apiHostText.value.text,
                        )
                    )
                }
            }

        val onApiHostChange: (TextFieldValue) -> Unit =
            remember(onCustomEnv) {
                { text ->
                    apiHostText.value = text

                    // Only the API host changes here; the socket host is never derived back from
                    // it.
                    onCustomEnv.invoke(
                        EnvModel(
                            envNameText.value.text,
                            socketHost.value.text,
                            Host.Kimi,
                            Env.Test,
                            apiHostText.value.text,
                        )
                    )
                }
            }


        // The error flag and the message both come from the same emptiness check, so the message
        // is blank whenever the field has text.
        InputWidget(
            Modifier
                .fillMaxWidth()
                .background(KimiComposeTheme.colors.mainSurface),
            envNameText.value,
            true,
            false,
            envNameText.value.text.isEmpty(),
            if (envNameText.value.text.isEmpty()) "环境名称不能为空" else "",
            "自定义环境名称",
            onValueChange = onEnvNameChange,
        )
        Spacer(modifier = Modifier.height(8.dp))

        InputWidget(
            Modifier
                .fillMaxWidth()
                .background(KimiComposeTheme.colors.mainSurface),
            socketHost.value,
            true,
            false,
            socketHost.value.text.isEmpty(),
            if (socketHost.value.text.isEmpty()) "地址不能为空" else "",
            "自定义socket地址",
            onValueChange = onSocketHostChange,
        )
        Spacer(modifier = Modifier.height(8.dp))

        // Shows apiHostText, which the socket handler may have just rewritten, so the derived URL
        // appears here on the next recomposition.
        InputWidget(
            Modifier
                .fillMaxWidth()
                .background(KimiComposeTheme.colors.mainSurface),
            apiHostText.value,
            true,
            false,
            apiHostText.value.text.isEmpty(),
            if (apiHostText.value.text.isEmpty()) "地址不能为空" else "",
            "自定义api地址",
            onValueChange = onApiHostChange,
        )
        Spacer(Modifier.height(12.dp))

    }
}
