package com.garnolio.kimichat.chat.call.clone

/**
 * Declaration order follows the gesture: initial, first press, pressing in or out of area, then
 * release.
 */
enum class PressAndHoldStatus {
    Initial, // 初始状态
    ReadyToFirstPressed, // 准备Press First 状态
    FirstPressed, // 触发Press First 状态
    PressingInArea, // 区域内已经按下状态
    PressingOutArea, // 区域外已经按下状态
    ReleasedInArea, // 区域内触发松开
    ReleasedOutArea, // 区域外触发松开
}
