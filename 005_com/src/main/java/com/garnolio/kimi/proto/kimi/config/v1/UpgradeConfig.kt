package com.garnolio.kimi.proto.kimi.config.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * The newest client version the server offers and how to roll it out: where to download it, how
 * big it is, whether the upgrade is forced, the dialog that announces it and how often that dialog
 * may come back. The 64-bit interval travels as a JSON string.
 */
@Serializable
@Stable
public data class UpgradeConfig(
    @SerialName("version")
    val version: String = "",
    @SerialName("displayVersion")
    val displayVersion: String = "",
    @SerialName("downloadUrl")
    val downloadUrl: String = "",
    @SerialName("packageSizeMb")
    val packageSizeMb: Float = 0f,
    @SerialName("upgradeStrategy")
    val upgradeStrategy: UpgradeStrategy = UpgradeStrategy.forNumber(0),
    @SerialName("upgradeDialog")
    val _upgradeDialog: UpgradeRemind? = null,
    @SerialName("showDialogIntervalMs")
    val _showDialogIntervalMs: String = "0",
    @SerialName("inCanary")
    val inCanary: Boolean = false,
    @SerialName("appStores")
    val appStores: List<AppStoreConfig> = kimiListOf(),
) {
    public val upgradeStrategyValue: Int
        get() = upgradeStrategy.number

    /**
     * Never null: an absent dialog reads as UpgradeRemind.Default; use hasUpgradeDialog to tell
     * the two apart.
     */
    public val upgradeDialog: UpgradeRemind
        get() = _upgradeDialog ?: UpgradeRemind.Default

    /**
     * True only when the server sent upgradeDialog. upgradeDialog itself never shows the
     * difference.
     */
    public val hasUpgradeDialog: Boolean
        get() = _upgradeDialog != null

    /**
     * Holds the parsed interval after the first read. It is declared in the body and kept out of
     * JSON, so equals, hashCode and copy ignore it. "86400000" reads as 86400000 ms, which is one
     * day.
     */
    @Transient
    private var showDialogIntervalMsCached: Long? = null

    /**
     * Least time between two upgrade dialogs, in milliseconds; an unparsable value reads as 0.
     */
    public val showDialogIntervalMs: Long
        get() = showDialogIntervalMsCached
            ?: (_showDialogIntervalMs.toLongOrNull() ?: 0L).also { showDialogIntervalMsCached = it }

    /**
     * Alias of appStores, in the same order. appStoresCount below is its size, 0 when the key is
     * absent.
     */
    public val appStoresList: List<AppStoreConfig>
        get() = appStores

    public val appStoresCount: Int
        get() = appStores.size

    public companion object {
        public val Default: UpgradeConfig = UpgradeConfig()

        @get:JvmName("getDefaultInstance")
        public val default: UpgradeConfig get() = Default
    }
}
