/*
 * Five singleton page types, where IDLE is separate from Normal, Welcome, Loading and Error.
 */
package com.garnolio.kimichat.chat.viewmodel.state

sealed interface ChatPageType {
    data object IDLE : ChatPageType

    data object Normal : ChatPageType

    data object Welcome : ChatPageType

    data object Loading : ChatPageType

    data object Error : ChatPageType
}
