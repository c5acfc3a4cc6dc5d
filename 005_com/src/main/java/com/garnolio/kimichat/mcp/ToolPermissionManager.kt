/*
 * Keeps an in-memory set of tool names the user chose to always allow, shared by every caller of
 * this singleton. Callers check a name before running a tool, add or revoke names, read a
 * snapshot, or wipe the set.
 */
package com.garnolio.kimichat.mcp

import com.garnolio.kimichat.common.log.Log

/**
 * 工具权限管理器
 * 管理用户对工具的"总是允许"选择
 */
object ToolPermissionManager {

    private const val TAG = "ToolPermissionManager"

    /**
     * 存储用户选择"总是允许"的工具名称集合
     * 注意：这是内存存储，应用重启后会清空
     */
    private val alwaysAllowedTools = mutableSetOf<String>()

    /**
     * 检查工具是否已被标记为"总是允许"
     * @param toolName 工具名称
     * @return true 如果工具已被允许，false 否则
     */
    fun isAlwaysAllowed(toolName: String): Boolean {
        // Matching is exact string equality, so an unknown name or a different case gives false
        // and the tool still needs confirmation.
        val allowed = alwaysAllowedTools.contains(toolName)
        Log.d(TAG) {
            "Checking permission for tool '$toolName': ${if (allowed) "ALWAYS_ALLOWED" else "NEEDS_CONFIRMATION"}"
        }
        return allowed
    }

    /**
     * 标记工具为"总是允许"
     * @param toolName 工具名称
     */
    fun setAlwaysAllow(toolName: String) {
        // Adding a name that is already present changes nothing, so the logged total stays the
        // same.
        alwaysAllowedTools.add(toolName)
        Log.d(TAG) {
            "Tool '$toolName' set to ALWAYS_ALLOWED. Total always-allowed tools: ${alwaysAllowedTools.size}"
        }
    }

    /**
     * 取消工具的"总是允许"状态
     * @param toolName 工具名称
     */
    fun revokeAlwaysAllow(toolName: String) {
        // Removing a name that is absent does nothing and throws nothing.
        alwaysAllowedTools.remove(toolName)
        Log.d(TAG) {
            "Tool '$toolName' permission revoked. Total always-allowed tools: ${alwaysAllowedTools.size}"
        }
    }

    /**
     * 获取所有已允许的工具列表
     * @return 工具名称集合的副本
     */
    fun getAllAlwaysAllowedTools(): Set<String> {
        // toSet copies the entries, so callers cannot change the internal set through the result,
        // and later changes don't show in it.
        return alwaysAllowedTools.toSet()
    }

    /**
     * 清除所有工具权限设置
     */
    fun clearAll() {
        // The size is read before clearing so the log can report how many entries were dropped.
        val count = alwaysAllowedTools.size
        alwaysAllowedTools.clear()
        Log.d(TAG) {
            "Cleared all tool permissions. Previously had $count always-allowed tools."
        }
    }
}
