/*
 * Login screen view model whose initial state is a LoginModel with its single flag txt set to
 * false.
 */
package com.garnolio.kimichat.login

import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel

class LoginViewModel : BaseViewModel<LoginViewModel.LoginModel>() {

    data class LoginModel(
        val txt: Boolean = false
    ) : BaseModel()

    override fun provideModel(): LoginModel {
        return LoginModel()
    }
}
