@file:JvmName("WelcomeViewModelV2Kt")

package com.garnolio.kimichat.chat.welcome

// Shared across view model instances so each greeting load shows the next greeting in turn.
var currentGreetingIndex: Int = 0
