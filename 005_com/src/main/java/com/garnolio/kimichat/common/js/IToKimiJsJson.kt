package com.garnolio.kimichat.common.js

/**
 * 向 JS 端输出 JsonArray 或 JsonObject 形式的数据，输出时并不会将 Json 字符串化
 */
interface IToKimiJsJson {

    /**
     * 调用时，可以通过 is 判断转变成为 JsonArray 或 JsonObject
     */
    fun toKimiJsJson(): Any
}
