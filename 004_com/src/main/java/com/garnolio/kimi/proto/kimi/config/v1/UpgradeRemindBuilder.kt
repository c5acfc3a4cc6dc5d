/*
 * Mutable counterpart of UpgradeRemind. Fields start from the given reminder, or from an empty
 * one, and build turns each CharSequence into a String for a new UpgradeRemind.
 */
package com.garnolio.kimi.proto.kimi.config.v1

public class UpgradeRemindBuilder(remind: UpgradeRemind = UpgradeRemind()) {
    public var title: CharSequence = remind.title

    public var content: CharSequence = remind.content

    public var primaryAction: CharSequence = remind.primaryAction

    public var secondaryAction: CharSequence = remind.secondaryAction

    public fun build(): UpgradeRemind {
        return UpgradeRemind(title.toString(), content.toString(), primaryAction.toString(),
            secondaryAction.toString())
    }
}
