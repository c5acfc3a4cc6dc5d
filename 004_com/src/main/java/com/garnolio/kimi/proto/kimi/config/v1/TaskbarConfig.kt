/*
 * Serializable, Compose-stable list of Taskbar entries kept under the key items, with list and
 * count accessors that both read that same list.
 */
package com.garnolio.kimi.proto.kimi.config.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class TaskbarConfig(
  @SerialName("items")
  public val items: List<Taskbar> = kimiListOf()
) {
  public val itemsList: List<Taskbar>
    get() = items

  public val itemsCount: Int
    get() = items.size

  public companion object {
    public val Default: TaskbarConfig = TaskbarConfig()
    /**
     * Visible to Java as getDefaultInstance, and it returns the same Default object.
     */
    @get:JvmName("getDefaultInstance")
    val default: TaskbarConfig get() = Default
  }
}
