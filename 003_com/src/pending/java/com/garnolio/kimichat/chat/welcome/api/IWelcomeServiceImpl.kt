/*
 * Declares a service that initializes and refreshes greeting and home-case data, passing each
 * result to a callback that does nothing by default.
 */
package com.garnolio.kimichat.chat.welcome.api

import com.garnolio.kimichat.chat.welcome.model.Greetings
import com.garnolio.kimichat.chat.welcome.model.HomeCases

interface IWelcomeServiceImpl {

    fun init()

    fun updateGreetingInfo(cb: (Greetings) -> Unit={})

    fun updateHomecasesInfo(cb: (HomeCases) -> Unit={})


}
