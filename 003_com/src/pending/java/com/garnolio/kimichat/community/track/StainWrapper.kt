/*
 * Forwards page-stack and chain calls to an IStainWrapper implementation registered through
 * initStainService. While impl is null, insert and pop do nothing, and the generate methods return
 * an empty list. Before forwarding, insert and both generateChain overloads reduce the JSON
 * arguments to a fixed key whitelist and pass the result as a string. Every public method catches
 * Exception, prints the stack trace, and falls back to doing nothing or returning emptyList, so a
 * failing implementation does not throw to the caller.
 */
package com.garnolio.kimichat.community.track

import androidx.compose.runtime.internal.StabilityInferred
import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.common.json.KimiJsonPrimitive
import kotlinx.serialization.json.JsonNull

@StabilityInferred(parameters = 0)
object StainWrapper {
    /**
     * Public and mutable, so it can be replaced either directly or through initStainService. Every
     * forwarding call reads it at call time.
     */
    var impl: IStainWrapper? = null

    fun initStainService(service: IStainWrapper) {
        impl = service
    }

    /**
     * Whitelist of page-level keys kept by insert; objectArgsList below plays the same role for
     * generateChain.
     */
    private val pageArgsList = listOf("moment_id", "author_user_id", "chat_id", "cur_chat_id")
    private val objectArgsList = listOf("moment_id", "cur_user_id", "question_id")


    /**
     * 调用时机为Page_View
     * @param pageArgsJson 相关参数
     */
    fun insert(sceneKey: String, pageArgsJson: KimiJsonObject = KimiJsonObject()) {
        try {
            val pageArgsJsonString = filterJsonObjectAsString(pageArgsJson, pageArgsList)
            impl?.insert(sceneKey, pageArgsJsonString)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 调用时机为PageLeave
     * @param pageStackKey 页面栈key
     */
    fun pop(pageStackKey: Boolean) {
        try {
            impl?.pop(pageStackKey)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 生产原始的字节链路
     */
    fun generateRawChain(sceneKey: String): List<Map<String, String>> {
        return try {
            impl?.generateRawChain(sceneKey) ?: emptyList()
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }

    /**
     * 生成Click和Show的字节链路
     */
    fun generateChain(sceneKey: String, objectArgsJson: KimiJsonObject): List<Map<String, String>> {
        return try {
            val objectArgsString = filterJsonObjectAsString(objectArgsJson, objectArgsList)
            impl?.generateChain(sceneKey, objectArgsString) ?: emptyList()
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }

    /**
     * 生成Click和Show的字节链路
     */
    fun generateChain(
        sceneKey: String,
        objectArgsJson: KimiJsonObject,
        extra: Map<String, String>
    ): List<Map<String, String>> {
        return try {
            // Copies extra into a HashMap, so the implementation receives a mutable map that is
            // separate from the caller's map.
            val mutableExtra = HashMap(extra)
            val json = filterJsonObjectAsString(objectArgsJson, objectArgsList)
            impl?.generateChainWithExtraParams(sceneKey, json, mutableExtra) ?: emptyList()
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }

    /**
     * Keeps only whitelisted keys that are present, in whitelist order. For example,
     * {"moment_id":"m1","foo":1} filtered with objectArgsList keeps only moment_id. A key that is
     * present but maps to null is stored as JsonNull.
     */
    private fun filterJsonObjectAsString(
        jsonObject: KimiJsonObject,
        keepFieldList: List<String>
    ): String {
        val result = KimiJsonObject()
        for (key in keepFieldList) {
            if (jsonObject.containsKey(key)) {
                result.put(key, jsonObject[key] ?: KimiJsonPrimitive(JsonNull))
            }
        }
        return result.toString()
    }
}
