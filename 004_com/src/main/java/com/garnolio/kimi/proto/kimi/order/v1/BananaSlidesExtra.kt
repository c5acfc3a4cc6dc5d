/*
 * Immutable serializable record holding a single parallelNum, zero by default, with one shared
 * default instance in its companion.
 */
package com.garnolio.kimi.proto.kimi.order.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class BananaSlidesExtra(
  @SerialName("parallelNum")
  public val parallelNum: Int = 0,
) {
  public companion object {
    /**
     * Java callers see this getter as getDefaultInstance().
     */
    @get:JvmName("getDefaultInstance")
    public val default: BananaSlidesExtra = BananaSlidesExtra()
    /**
     * Alias returning the same stored object as default, so both names give identical instances.
     */
    val Default: BananaSlidesExtra get() = default
  }
}
