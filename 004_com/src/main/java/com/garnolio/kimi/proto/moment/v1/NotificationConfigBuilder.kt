/*
 * Mutable counterpart of NotificationConfig: seeded from a given config or the defaults, with
 * build() making a new NotificationConfig from the current values.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class NotificationConfigBuilder(config: NotificationConfig = NotificationConfig()) {
    var pollSec: Int = config.pollSec
    var pollInCommunitySec: Int = config.pollInCommunitySec
    fun build(): NotificationConfig = NotificationConfig(
        pollSec = pollSec,
        pollInCommunitySec = pollInCommunitySec
    )

}
