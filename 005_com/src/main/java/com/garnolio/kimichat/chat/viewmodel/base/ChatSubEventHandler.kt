package com.garnolio.kimichat.chat.viewmodel.base

/**
 * Sub ViewModels can implement this interface to register their own event handlers.
 */
interface ChatSubEventHandler {

    /**
     * Sub ViewModels override this to register their event handlers.
     */
    fun onRegisterAllEvents() {}

}
