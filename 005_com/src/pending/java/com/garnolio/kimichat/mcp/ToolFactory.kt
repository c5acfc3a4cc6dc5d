/*
 * Holds a process-wide list of tool sets and a map from tool name to display name. The map drives
 * display-label lookups and decides whether a name is supported. Registration fills both
 * structures and prints each tool's JSON. Encoding tries KimiJsonElement first, then the SDK
 * serializer, and prints an empty string if either throws.
 */
package com.garnolio.kimichat.mcp

import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.json.KimiJsonElement
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.mutableEfficientMap
import io.modelcontextprotocol.kotlin.sdk.types.Tool

/**
 * 负责工具的注册和管理
 */
object ToolFactory {

    /**
     * 映射关系
     * Key: 工具名称
     * Value: 展示名称
     */
    private val toolDisplayMap = mutableEfficientMap<String, String>()

    private val toolSetList = mutableListOf<IToolSet>()

    fun registerToolSet(set: IToolSet){
        // This is keyed by the tool's name and stores the set's display name.
        toolDisplayMap[set.registeredTool.tool.name] = set.displayName
        // The list keeps duplicates, so registering the same set twice stores it twice, while the
        // map entry is just overwritten.
        toolSetList.add(set)

        val kimiBuiltJson = set.registeredTool.tool
        // The fallback runs when the tool is not a KimiJsonElement or when encodeString returns
        // null.
        val encodeString = try {
            (kimiBuiltJson as? KimiJsonElement)?.encodeString() ?: KimiJson.json.encodeToJsonElement(Tool.serializer(), kimiBuiltJson).toString()
        } catch (e: Throwable) {
            Log.e("KimiJson") { "encode failed, ${e.message}" }
            ""
        }

        println("工具json："+encodeString)
    }

    fun registerToolSets(sets: List<IToolSet>){
        // Unlike registerToolSet, this keys by the set's own name, not its tool's name, so lookups
        // by tool name succeed only when the two match.
        toolDisplayMap.putAll(sets.associate { it.name to it.displayName })
        toolSetList.addAll(sets)

        // This loops over the whole accumulated list, so sets registered earlier are printed
        // again.
        toolSetList.forEach { set ->
            val kimiBuiltJson = set.registeredTool.tool
            val encodeString = try {
                (kimiBuiltJson as? KimiJsonElement)?.encodeString() ?: KimiJson.json.encodeToJsonElement(Tool.serializer(), kimiBuiltJson).toString()
            } catch (e: Throwable) {
                Log.e("KimiJson") { "encode failed, ${e.message}" }
                ""
            }

            println("已经注册的工具json："+encodeString)

        }
    }

    fun registerToolDisplayName(name: String, displayName: String) {
        // This only fills gaps and never replaces a display name that is already stored.
        if(!toolDisplayMap.containsKey(name)){
            toolDisplayMap[name] = displayName
        }
    }

    /**
     * 通过工具名称获取展示名称，未注册时返回原名称
     */
    fun getToolDisplayName(name: String): String {
        // For example, an unmapped name "search" returns "search".
        return toolDisplayMap[name] ?: name
    }

    fun getToolSetList(): List<IToolSet>{
        // This returns the live backing list under a read-only type, so later registrations show
        // up through it.
        return toolSetList
    }

    fun isSupportTool(name: String): Boolean{
        // A name added only through registerToolDisplayName also counts as supported.
        return toolDisplayMap.containsKey(name)
    }
}
