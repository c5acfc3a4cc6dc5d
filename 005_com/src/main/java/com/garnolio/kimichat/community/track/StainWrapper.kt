/*
 * A singleton that forwards stain chain requests to an IStainWrapper installed through
 * initStainService. Before forwarding, page and object arguments are cut down to fixed key lists
 * and turned into a string. Until impl is set, every generate method returns an empty list and pop
 * does nothing. Any exception is printed and swallowed, so callers get an empty list instead of a
 * throw.
 */
package com.garnolio.kimichat.community.track

import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.common.json.KimiJsonPrimitive
import kotlinx.serialization.json.JsonNull

/**
 * 染色对象
 */
object StainWrapper {

    /**
     * Null until initStainService runs; it is a public var, so it can also be replaced or cleared
     * directly.
     */
    var impl: IStainWrapper? = null

    fun initStainService(service: IStainWrapper) {
        this.impl = service
    }

    /**
     * 当前页面pop
     *
     * @param isFullScreenPop 是否是option上方Pop整个页面
     */
    fun pop(isFullScreenPop: Boolean) {
        try {
            impl?.pop(isFullScreenPop)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 生成stain的链路信息
     *
     * @param page 当前页面
     * @param args 该页面的业务相关参数
     * @return 链路信息
     */
    fun generateRawChain(page: String, args: KimiJsonObject = KimiJsonObject()): List<Map<String, String>> {
        return try {
            val filteredArgs = filterJsonObjectAsString(args, pageArgsList)
            impl?.generateRawChain(page, filteredArgs) ?: listOf()
        } catch (e: Exception) {
            e.printStackTrace()
            listOf()
        }
    }

    /**
     * 组装染色链路体
     *
     * @param objectId 对象id
     * @param objectArgs 对象参数
     * @return 链路信息
     */
    fun generateChain(objectId: String, objectArgs: KimiJsonObject): List<Map<String, String>> {
        return try {
            val filteredArgs = filterJsonObjectAsString(objectArgs, objectArgsList)
            // Only the object part is supplied; current page and page args go to the
            // implementation as empty strings.
            impl?.generateChain("", "", objectId, filteredArgs) ?: listOf()
        } catch (e: Exception) {
            e.printStackTrace()
            listOf()
        }
    }

    /**
     * 组装带额外参数的染色链路体
     *
     * @param currentPage 当前页面
     * @param pageArgs 页面参数
     * @param objectId 对象id
     * @param objectArgs 对象参数
     * @param extra 额外参数
     * @return 链路信息
     */
    fun generateChain(
        currentPage: String,
        pageArgs: KimiJsonObject,
        objectId: String,
        objectArgs: KimiJsonObject,
        extra: Map<String, String>
    ): List<Map<String, String>> {
        return try {
            // Copies extra into a new HashMap, so the implementation receives its own mutable map
            // rather than the caller's map.
            val extraParams = HashMap(extra)
            val filteredPageArgs = filterJsonObjectAsString(pageArgs, pageArgsList)
            val filteredObjectArgs = filterJsonObjectAsString(objectArgs, objectArgsList)
            impl?.generateChainWithExtraParams(currentPage, filteredPageArgs, objectId, filteredObjectArgs, extraParams) ?: listOf()
        } catch (e: Exception) {
            e.printStackTrace()
            listOf()
        }
    }

    /**
     * 仅保留特定字段
     */
    private val pageArgsList = listOf("moment_id", "author_user_id", "chat_id", "cur_chat_id")

    /**
     * Object-level key list; moment_id appears in both this list and the page list.
     */
    private val objectArgsList = listOf("moment_id", "cur_user_id", "question_id")

    /**
     * Builds a new object holding only the listed keys found in source, in list order. For
     * example, a source with moment_id and foo, filtered by pageArgsList, keeps only moment_id.
     */
    private fun filterJsonObjectAsString(source: KimiJsonObject, keys: List<String>): String {
        val result = KimiJsonObject()
        keys.forEach { key ->
            if (source.containsKey(key)) {
                // If the lookup yields null although containsKey is true, a JSON null is stored,
                // so the key is still kept.
                result[key] = source[key] ?: KimiJsonPrimitive(JsonNull)
            }
        }
        // Returns an empty string when no listed key matched, rather than the text of an empty
        // object.
        return if (result.isEmpty()) "" else result.toString()
    }
}
