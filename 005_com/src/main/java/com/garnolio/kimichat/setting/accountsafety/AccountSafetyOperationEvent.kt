/*
 * Groups two account-safety event classes. Each implements Event with a fixed name and wraps one
 * choice from its own sealed Opt interface, so a handler can match all the options exhaustively.
 */
package com.garnolio.kimichat.setting.accountsafety

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.ui.KimiDialogOptions

object AccountSafetyOperationEvent {

    class KimiAccountEvent(
        val opt: Opt
    ): Event {
        override val name: String
            get() = "kimi_account"

        sealed interface Opt

        /**
         * Holds a callback that receives the dialog options, so whoever supplies the callback
         * decides how the dialog is shown.
         */
        data class KimiAccountRevokedAlert(
            val showDialog: (KimiDialogOptions) -> Unit,
        ) : Opt
    }

    class KimiAccountSafetyThirdAppsEvent(
        val opt: Opt
    ): Event {
        override val name: String
            get() = "kimi_profile_third_app"

        sealed interface Opt

        data object KimiAccountSafetyBindWechat : Opt
        data object KimiAccountSafetyUnbindWechat : Opt
        data object KimiAccountSafetyBindGoogle : Opt
    }
}
