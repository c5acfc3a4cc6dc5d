/*
 * Declares an init step and two update calls, each handing its result to a callback whose default
 * does nothing.
 */
package com.garnolio.kimichat.chat.welcome.api

import com.garnolio.kimichat.chat.welcome.model.Greetings
import com.garnolio.kimichat.chat.welcome.model.ShowCases

interface IWelcomeServiceImpl {

    fun init()

    /**
     * 更新欢迎页Greeting
     */
    fun updateGreetingInfo(callback: (Greetings) -> Unit = {}): Unit

    /**
     * 更新欢迎页ShowCases数据
     */
    fun updateShowcasesInfo(callback: (ShowCases) -> Unit = {}): Unit
}
