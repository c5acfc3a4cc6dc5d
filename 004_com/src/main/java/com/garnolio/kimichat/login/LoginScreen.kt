/*
 * Shows the login page, sending back presses to onBack.
 */
package com.garnolio.kimichat.login

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.garnolio.kimichat.BackHandler

@Composable
fun LoginScreen(
    controller: NavHostController,
    onBack: () -> Unit,
) {
    BackHandler { onBack() }
    // The initializer runs only when the owner holds no LoginViewModel, so recompositions reuse
    // one instance.
    val vm: LoginViewModel = viewModel(initializer = { LoginViewModel() })
    LoginPage(controller, vm, onBack)
}
