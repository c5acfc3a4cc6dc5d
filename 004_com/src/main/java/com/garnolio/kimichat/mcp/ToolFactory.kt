/*
 * Keeps a process-wide registry of tool sets in a map from tool name to display name and an
 * ordered list of registered sets. Registration fills both, while display-name lookups and support
 * checks read only the map.
 */
package com.garnolio.kimichat.mcp

import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.mutableEfficientMap
import io.modelcontextprotocol.kotlin.sdk.types.Tool

object ToolFactory {
    private val toolDisplayMap: MutableMap<String, String> =
        mutableEfficientMap()
    private val toolSetList: MutableList<IToolSet> = mutableListOf()

    /**
     * A repeated tool name overwrites the earlier display name and is appended to the list again.
     */
    fun registerToolSet(toolSet: IToolSet) {
        toolDisplayMap[toolSet.registeredTool.tool.name] = toolSet.displayName
        toolSetList.add(toolSet)
        println("工具json：${KimiJson.encode<Tool>(toolSet.registeredTool.tool)}")
    }

    fun registerToolSets(toolSets: List<IToolSet>) {
        toolDisplayMap.putAll(toolSets.associate { it.name to it.displayName })
        toolSetList.addAll(toolSets)
        // Logs every set in the list, including ones from earlier calls.
        for (toolSet in toolSetList) {
            println("已经注册的工具json：${KimiJson.encode<Tool>(toolSet.registeredTool.tool)}")
        }
    }

    fun registerToolDisplayName(name: String, displayName: String) {
        // The first display name given wins, and later calls for the same name change nothing.
        if (!toolDisplayMap.containsKey(name)) {
            toolDisplayMap[name] = displayName
        }
    }

    fun getToolDisplayName(name: String): String {
        return toolDisplayMap[name] ?: name
    }

    fun getToolSetList(): List<IToolSet> {
        // Returns the live list, so later registrations show up for callers already holding it.
        return toolSetList
    }

    fun isSupportTool(name: String): Boolean {
        // Names added only through registerToolDisplayName also count as supported.
        return toolDisplayMap.containsKey(name)
    }
}
