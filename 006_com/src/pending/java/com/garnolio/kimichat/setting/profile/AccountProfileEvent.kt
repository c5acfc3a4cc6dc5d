/*
 * Defines the profile screen's events, each an Event with a fixed name string. Events that cover
 * several actions hold an Opt from a sealed interface nested in them, so a handler can match the
 * name first and then the option.
 */
package com.garnolio.kimichat.setting.profile

import androidx.compose.ui.graphics.ImageBitmap
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.ui.KimiDialogOptions

object AccountProfileEvent {

    data object KimiProfileBackEvent : Event {
        override val name: String
            get() = "kimi_profile_back"
    }

    data class KimiProfileNameEvent(val text: String) : Event {
        override val name: String
            get() = "kimi_profile_name"
    }

    data object KimiProfilePhoneEvent : Event {
        override val name: String
            get() = "kimi_profile_phone"
    }

    /**
     * Binding and unbinding share one name, so only opt tells them apart.
     */
    class KimiProfileThirdAppsEvent(val opt: Opt) : Event {
        override val name: String
            get() = "kimi_profile_third_app"

        sealed interface Opt
        data object KimiProfileBindWechat : Opt
        data object KimiProfileUnbindWechat : Opt
    }

    class KimiProfileAvatarEvent(val opt: Opt) : Event {
        override val name: String
            get() = "kimi_profile_avatar"

        sealed interface Opt
        data object KimiProfileAvatarLocal : Opt
        data object KimiProfileAvatarWechat : Opt
        data object KimiProfileAvatarCamera : Opt
        data object KimiProfileAvatarCameraPermission : Opt
        /**
         * This is the only avatar option that carries data: the chosen image.
         */
        data class KimiProfileAvatarUpdate(val bitmap: ImageBitmap) : Opt
    }

    class KimiAccountEvent(val opt: Opt) : Event {
        override val name: String
            get() = "kimi_account"

        sealed interface Opt
        /**
         * The alert holds the function that shows a dialog, so whoever handles it supplies only
         * the KimiDialogOptions.
         */
        data class KimiAccountRevokedAlert(val showDialog: (KimiDialogOptions) -> Unit) : Opt
    }
}
