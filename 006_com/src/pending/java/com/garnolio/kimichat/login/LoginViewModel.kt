/*
 * A login view model whose composable handler starts collecting events and returns a default
 * model.
 */
package com.garnolio.kimichat.login

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import kotlinx.coroutines.flow.Flow

class LoginViewModel: BaseViewModel<LoginViewModel.LoginModel>() {

    @Composable
    override fun handleEvents(events: Flow<Event>): LoginModel {
        // Keyed on Unit, so collection starts once and is not restarted on recomposition; each
        // collected event is ignored.
        LaunchedEffect(key1 = Unit){
            events.collect {

            }
        }

        // Each call returns a new model with txt false.
        return LoginModel()
    }

    data class LoginModel(
        val txt: Boolean = false
    ): BaseModel()

}
