/*
 * Models the onboarding showcase as four singleton states, with isLoading true only for
 * ShowCaseLoad.
 */
package com.garnolio.kimichat.chat.viewmodel.state

/**
 * 引导页状态
 * */
sealed class WelcomePageState {
    data object ShowCaseNo : WelcomePageState()
    data object ShowCaseLoad : WelcomePageState()
    data object ShowCaseEnd : WelcomePageState()
    data object ShowCaseCancel : WelcomePageState()
    fun isLoading() = this == ShowCaseLoad
}
