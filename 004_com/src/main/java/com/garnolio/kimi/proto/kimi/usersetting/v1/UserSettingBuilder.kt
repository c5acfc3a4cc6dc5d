/*
 * Edits a UserSetting: memory becomes a nested builder, and build() rebuilds it, with unset memory
 * staying unset.
 */
package com.garnolio.kimi.proto.kimi.usersetting.v1

import com.garnolio.kimi.proto.newBuilder

class UserSettingBuilder(setting: UserSetting = UserSetting()) {
    var _memory: MemorySettingBuilder? = setting._memory?.newBuilder()
    fun build(): UserSetting = UserSetting(_memory = _memory?.build())
}
