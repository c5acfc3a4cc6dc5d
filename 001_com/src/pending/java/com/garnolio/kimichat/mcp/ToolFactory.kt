/*
 * Keeps one shared list of tool sets and a map from tool name to display name. Registration fills
 * both, and lookups read the map to label tools and decide support; a name with no entry is shown
 * as itself.
 */
package com.garnolio.kimichat.mcp

import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.mutableEfficientMap

/**
 * @description: 工具注册工厂
 */
object ToolFactory {
    // 支持的工具map <toolNname, toolDiaplayName>
    private val toolDisplayMap: MutableMap<String, String> = mutableEfficientMap()
    private val _toolSetList = mutableListOf<IToolSet>()
    val toolSetList: List<IToolSet> = _toolSetList
    fun registerToolSet(toolSet: IToolSet) {
        // 注册工具的展示名
        toolDisplayMap[toolSet.registeredTool.tool.name] = toolSet.displayName
        _toolSetList.add(toolSet)
        println("工具json：${KimiJson.encode(toolSet.registeredTool.tool)}")
    }

    fun registerToolSets(toolSets: List<IToolSet>) {
        toolDisplayMap.putAll(toolSets.associate { it.registeredTool.tool.name to it.displayName })
        _toolSetList.addAll(toolSets)
    }


    fun registerToolDisplayName(funName: String, toolDisplayName: String) {
        // 注册工具的展示名
        if (!toolDisplayMap.containsKey(funName)) {
            toolDisplayMap[funName] = toolDisplayName
        }
    }


    fun getToolDisplayName(toolName: String): String {
        // 获取工具的展示名
        return toolDisplayMap[toolName] ?: toolName
    }

    fun isSupportTool(functionName: String): Boolean {
        return toolDisplayMap.containsKey(functionName)
    }
}
