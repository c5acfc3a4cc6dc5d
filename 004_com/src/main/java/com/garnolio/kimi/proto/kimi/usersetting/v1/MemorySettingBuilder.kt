/*
 * Mutable counterpart of MemorySetting: the constructor copies each flag, callers change fields,
 * and build returns a new immutable MemorySetting while the source stays unchanged.
 */
package com.garnolio.kimi.proto.kimi.usersetting.v1

class MemorySettingBuilder(
  setting: MemorySetting = MemorySetting()
) {
  var useSemanticMemory: Boolean = setting.useSemanticMemory
  var useEpisodicMemory: Boolean = setting.useEpisodicMemory
  var userConfigured: Boolean = setting.userConfigured

  fun build(): MemorySetting = MemorySetting(
    useSemanticMemory = useSemanticMemory,
    useEpisodicMemory = useEpisodicMemory,
    userConfigured = userConfigured
  )
}
