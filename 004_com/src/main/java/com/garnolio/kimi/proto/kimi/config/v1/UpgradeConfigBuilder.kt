/*
 * Holds an editable copy of an UpgradeConfig. The constructor seeds each var from the given
 * config, or from a default one. Callers change fields, then build assembles a new UpgradeConfig.
 * Text fields take any CharSequence and become Strings only in build. The dialog and the app-store
 * entries are kept as their own builders and are built in turn.
 */
package com.garnolio.kimi.proto.kimi.config.v1

import com.garnolio.kimi.proto.newBuilder

public class UpgradeConfigBuilder(config: UpgradeConfig = UpgradeConfig()) {
    public var version: CharSequence = config.version

    public var displayVersion: CharSequence = config.displayVersion

    public var downloadUrl: CharSequence = config.downloadUrl

    public var packageSizeMb: Float = config.packageSizeMb

    public var upgradeStrategy: UpgradeStrategy = config.upgradeStrategy

    /**
     * Null when the source config has no dialog, in which case build passes null on.
     */
    public var _upgradeDialog: UpgradeRemindBuilder? = config._upgradeDialog?.newBuilder()

    public var _showDialogIntervalMs: String = config._showDialogIntervalMs

    public var inCanary: Boolean = config.inCanary

    /**
     * build maps these builders back to configs in the same order.
     */
    public var appStores: MutableList<AppStoreConfigBuilder> = config.appStores.map { it.newBuilder() }.toMutableList()

    public fun build(): UpgradeConfig {
        val _upgradeDialog = _upgradeDialog?.build()
        return UpgradeConfig(
            version.toString(),
            displayVersion.toString(),
            downloadUrl.toString(),
            packageSizeMb,
            upgradeStrategy,
            _upgradeDialog,
            _showDialogIntervalMs,
            inCanary,
            appStores.map { it.build() }
        )
    }
}
