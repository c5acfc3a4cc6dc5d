package com.garnolio.kimichat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The startup configuration the server sends at launch (older version): where the user's IP is
 * ("domestic" or not, compared with Location.value), the app-control settings, popup switches and
 * the upgrade offer. Everything has a default, so StartupConfig() is the "nothing fetched yet" value.
 */
@Serializable
data class StartupConfig(
    @SerialName("loc")
    val loc: String = "",
    @SerialName("config")
    val config: Config = Config(),
    @SerialName("app_ctl")
    val appCtl: AppCtl = AppCtl(),
    @SerialName("upgrade")
    val upgrade: Upgrade = Upgrade(),
) {
    /** Body of the startup request. */
    @Serializable
    data class Request(
        @SerialName("apk_version")
        val apkVersion: String = "",
        @SerialName("user_id")
        val userId: String = "",
    )

    /**
     * With no "config" key this decodes to a disabled likes popup and no voice call switch.
     */
    @Serializable
    data class Config(
        @SerialName("popup")
        val popup: Popup = Popup(),
        @SerialName("preference")
        val preference: Preference = Preference(),
    ) {
        /** Feature preferences sent with the startup config. */
        @Serializable
        data class Preference(
            @SerialName("audio_tts")
            val audioTts: AudioTts = AudioTts(),
        )

        /** Voice call switch; an all-default value means the server sent no audio_tts entry. */
        @Serializable
        data class AudioTts(
            @SerialName("could_call")
            val couldCall: Boolean = false,
        ) {
            /**
             * Equality covers only couldCall, so this is true only when couldCall is true; an
             * explicit false reads the same as a missing entry.
             */
            fun valid(): Boolean = this != AudioTts()
        }

        /**
         * The likes popup stays disabled unless the server sends likes.enable = true.
         */
        @Serializable
        data class Popup(
            @SerialName("likes")
            val likes: Likes = Likes(),
        )

        /** Whether the "do you like Kimi" popup may be shown. */
        @Serializable
        data class Likes(
            @SerialName("enable")
            val enable: Boolean = false,
        )
    }

    /**
     * Without an app_ctl entry, upgradeDialogShowInterval is 0.
     */
    @Serializable
    data class AppCtl(
        @SerialName("upgrade_config")
        val upgradeConfig: UpgradeConfig = UpgradeConfig(),
    ) {
        /**
         * upgradeDialogShowInterval: milliseconds during which a "normal" upgrade dialog for the same
         * version is not shown again.
         */
        @Serializable
        data class UpgradeConfig(
            @SerialName("upgrade_dialog_show_interval")
            val upgradeDialogShowInterval: Long = 0,
        )
    }

    /**
     * The upgrade offer. upgradeStrategy is "normal", "should" or "force"; shouldCount changes each
     * time a "should" upgrade wants to be shown again; inCanary marks builds outside the open market.
     */
    @Serializable
    data class Upgrade(
        @SerialName("is_latest_version")
        val isLatestVersion: Boolean = true,
        @SerialName("in_canary")
        val inCanary: Boolean = false,
        @SerialName("version")
        val version: String = "",
        @SerialName("upgrade_strategy")
        val upgradeStrategy: String = "",
        @SerialName("should_count")
        val shouldCount: Int = 0,
        @SerialName("apk_size")
        val apkSize: Int = 0,
        @SerialName("upgrade_dialog")
        val upgradeDialog: UpgradeDialog = UpgradeDialog(),
    )

    /** Texts of the upgrade dialog. */
    @Serializable
    data class UpgradeDialog(
        @SerialName("title")
        val title: String = "",
        @SerialName("content")
        val content: String = "",
        @SerialName("left_btn")
        val leftBtn: String = "",
    )
}
