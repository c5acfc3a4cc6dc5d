/*
 * Holds a serializable config whose single optional section is kept nullable under its serial name
 * and read through a non-null getter that falls back to a shared default. The nested section and
 * its worker entries default every field to zero, empty strings or empty lists, so partial input
 * still yields full objects.
 */
package com.garnolio.kimi.proto.kimi.config.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class OKCConfig(
    @SerialName(value = "ultraModeConfig")
    public val _ultraModeConfig: UltraModeConfig? = null,
) {
    /**
     * Returns UltraModeConfig.Default when the section is absent, so callers never handle null
     * here.
     */
    public val ultraModeConfig: UltraModeConfig
        get() = _ultraModeConfig ?: UltraModeConfig.Default

    public val hasUltraModeConfig: Boolean get() = _ultraModeConfig != null

    @Serializable
    @Stable
    public data class UltraModeConfig(
        public val multiplier: Int = 0,
        public val workerActions: List<String> = kimiListOf(),
        public val workersForLoading: List<WorkerConfig> = kimiListOf(),
    ) {
        public val workerActionsList: List<String> get() = workerActions

        public val workerActionsCount: Int get() = workerActions.size

        public val workersForLoadingList: List<WorkerConfig> get() = workersForLoading

        public val workersForLoadingCount: Int get() = workersForLoading.size

        @Serializable
        @Stable
        public data class WorkerConfig(
            public val name: String = "",
            public val avatarUrl: String = "",
            public val role: String = "",
        ) {
            public companion object { public val Default: WorkerConfig = WorkerConfig() }
        }

        public companion object { public val Default: UltraModeConfig = UltraModeConfig() }
    }

    /**
     * Default has no section, so hasUltraModeConfig is false on it while ultraModeConfig still
     * returns UltraModeConfig.Default.
     */
    public companion object { public val Default: OKCConfig = OKCConfig() }
}
