/*
 * Holds mutable builders that mirror the OKCConfig tree: each builder copies its fields from a
 * given config (default: a fresh one), lets callers edit them, and build() produces a new
 * immutable config. Nesting is kept by turning each nested config into its builder with
 * newBuilder() and back with build().
 */
package com.garnolio.kimi.proto.kimi.config.v1

import androidx.compose.runtime.internal.StabilityInferred
import com.garnolio.kimi.proto.newBuilder

@StabilityInferred(parameters = 0)
public class OKCConfigBuilder(config: OKCConfig = OKCConfig()) {
    /**
     * A null ultra-mode config stays null here, and build() then passes null on to the new
     * OKCConfig.
     */
    public var _ultraModeConfig: UltraModeConfigBuilder? =
        config._ultraModeConfig?.newBuilder()

    public fun build(): OKCConfig =
        OKCConfig(_ultraModeConfig?.build())

    @StabilityInferred(parameters = 0)
    public class UltraModeConfigBuilder(config: OKCConfig.UltraModeConfig =
            OKCConfig.UltraModeConfig()) {
        public var multiplier: Int = config.multiplier

        // toMutableList copies the source list, so editing this list leaves the original config
        // unchanged.
        public var workerActions: MutableList<String> = config.workerActions.toMutableList()

        // Each worker becomes its own builder; build() rebuilds them in the same list order.
        public var workersForLoading: MutableList<WorkerConfigBuilder> =
            config.workersForLoading.map { it.newBuilder() }.toMutableList()

        public fun build(): OKCConfig.UltraModeConfig = OKCConfig.UltraModeConfig(
            multiplier = multiplier,
            workerActions = workerActions.toList(),
            workersForLoading = workersForLoading.map { it.build() },
        )

        @StabilityInferred(parameters = 0)
        public class WorkerConfigBuilder(config: OKCConfig.UltraModeConfig.WorkerConfig =
                OKCConfig.UltraModeConfig.WorkerConfig()) {
            // Any CharSequence can be assigned; build() turns each text field into a String with
            // toString().
            public var name: CharSequence = config.name

            public var avatarUrl: CharSequence = config.avatarUrl

            public var role: CharSequence = config.role

            public fun build(): OKCConfig.UltraModeConfig.WorkerConfig =
                OKCConfig.UltraModeConfig.WorkerConfig(
                name = name.toString(),
                avatarUrl = avatarUrl.toString(),
                role = role.toString(),
            )
        }
    }
}
