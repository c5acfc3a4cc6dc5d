/*
 * Defines account and profile events on the shared Event type, each reporting a fixed name string.
 * Events covering several actions wrap a sealed Opt, so one name such as kimi_profile_avatar spans
 * many sub-actions and a receiver can switch on opt. Some Opt values carry lambdas, letting the
 * receiver answer the sender by showing a dialog or reporting success.
 */
package com.garnolio.kimichat.setting.profile

import androidx.compose.ui.graphics.ImageBitmap
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.ui.KimiDialogOptions

object AccountProfileEvent {
    /**
     * A plain class rather than a data class, so two instances holding the same opt compare
     * unequal.
     */
    class KimiAccountEvent(val opt: Opt) : Event {
        override val name: String
            get() = "kimi_account"

        sealed interface Opt

        /**
         * The receiver calls showDialog with KimiDialogOptions to display the revoked-account
         * alert.
         */
        data class KimiAccountRevokedAlert(
            val showDialog: (KimiDialogOptions) -> Unit
        ) : Opt
    }

    data class KimiProfileNameEvent(val text: String) : Event {
        override val name: String
            get() = "kimi_profile_name"
    }

    /**
     * Either field may be left null, so one event can carry the nickname, the bio, or both.
     */
    data class KimiProfileEvent(
        val nickname: String? = null,
        val bio: String? = null,
    ) : Event {
        override val name: String
            get() = "kimi_profile"
    }

    data object KimiProfileBackEvent : Event {
        override val name: String
            get() = "kimi_profile_back"

        override fun toString(): String {
            return "KimiProfileBackEvent"
        }
    }

    data object KimiProfilePhoneEvent : Event {
        override val name: String
            get() = "kimi_profile_phone"

        override fun toString(): String {
            return "KimiProfilePhoneEvent"
        }
    }

    /**
     * Bind and unbind share the single name kimi_profile_third_app and differ only by opt.
     */
    class KimiProfileThirdAppsEvent(val opt: Opt) : Event {
        override val name: String
            get() = "kimi_profile_third_app"

        sealed interface Opt

        data object KimiProfileBindWechat : Opt{
            override fun toString(): String {
                return "KimiProfileBindWechat"
            }
        }

        data object KimiProfileUnbindWechat : Opt{
            override fun toString(): String {
                return "KimiProfileUnbindWechat"
            }
        }
    }

    class KimiProfileAvatarEvent(val opt: Opt) : Event {
        override val name: String
            get() = "kimi_profile_avatar"

        sealed interface Opt

        data object KimiProfileAvatarCameraPermission : Opt{
            override fun toString(): String {
                return "KimiProfileAvatarCameraPermission"
            }
        }

        data object KimiProfileAvatarCamera : Opt{
            override fun toString(): String {
                return "KimiProfileAvatarCamera"
            }
        }

        data object KimiProfileAvatarLocal : Opt{
            override fun toString(): String {
                return "KimiProfileAvatarLocal"
            }
        }

        data object KimiProfileAvatarWechat : Opt{
            override fun toString(): String {
                return "KimiProfileAvatarWechat"
            }
        }

        /**
         * callback gets true or false for the outcome; because the lambda is part of data class
         * equality, two updates with the same bitmap but different callbacks are unequal.
         */
        data class KimiProfileAvatarUpdate(
            val bitmap: ImageBitmap,
            val callback: (success: Boolean) -> Unit
        ) : Opt
    }
}
