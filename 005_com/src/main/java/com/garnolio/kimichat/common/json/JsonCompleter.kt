/*
 * Repairs a JSON prefix that may be cut off by trimming it back to a point it can keep and
 * appending the missing closing text. complete calls completeAny, which looks at the first
 * non-blank character and sends the work to the object, array, string, number or literal helper.
 * Objects and arrays call back into completeAny for each value they hold. Each helper returns a
 * Result telling where to cut the input and what to append, and the allow flag decides whether an
 * unfinished value is closed or dropped.
 */
package com.garnolio.kimichat.common.json

/**
 * JsonCompleter 是一个用于流式处理 JSON 数据的补全工具。
 * 它能够处理流式传输过程中的 JSON 文本，在文本被截断时进行适当的补全。
 *
 * 主要功能：
 * - 支持所有 JSON 类型的补全：字符串、数字、布尔值、数组、对象、null 及特殊字面量
 * - 支持配置允许补全的数据类型
 * - 处理嵌套结构中的逗号和空白字符
 *
 * 使用场景：
 * 当需要处理可能在传输过程中被截断的流式 JSON 数据时，
 * JsonCompleter 可以补全其中未闭合的部分。
 */
class JsonCompleter {
    /**
     * 允许配置补全时支持的数据类型
     * NUMBER 允许支持 Json 数值类型
     * ALL 允许支持任何类型
     */
    enum class Allow(private val value: Int) {
        /**
         * Each flag is a single bit, so contains can test membership with a bitwise and, and ALL
         * sets every bit; since callers pass one constant, they choose either one type or all of
         * them.
         */
        STRING(0b000001),
        NUMBER(0b000010),
        ARRAY(0b000100),
        OBJECT(0b001000),
        NULL(0b010000),
        BOOLEAN(0b100000),
        ALL(STRING.value or NUMBER.value or ARRAY.value or
                OBJECT.value or NULL.value or BOOLEAN.value);

        fun contains(other: Allow): Boolean {
            return (value and other.value) != 0
        }
    }

    /**
     * endIndex is where the input is cut and completion is appended after it, with null meaning
     * nothing to append; an empty completion still marks the value as unfinished, so the
     * containers around it are closed right after it.
     */
    private data class Result(
        val endIndex: Int,
        val completion: String?
    )

    private fun skipWhitespace(json: String, start: Int): Int {
        var index = start
        while (index < json.length && json[index].isWhitespace()) {
            index++
        }
        return index
    }

    private fun completeString(json: String, start: Int, allow: Allow): Result {
        // An unterminated string is closed with a quote when STRING is allowed, so "ab becomes
        // "ab"; otherwise Result(start, null) cuts the whole string away.
        if (start >= json.length || json[start] != '"') return Result(start, null)

        var index = start + 1
        var escaped = false
        while (index < json.length) {
            if (json[index] == '\\') {
                // A backslash flips the flag, so a pair of backslashes cancels out and only an odd
                // run escapes the quote that follows.
                escaped = !escaped
            } else if (json[index] == '"' && !escaped) {
                return Result(index + 1, null)
            } else {
                escaped = false
            }
            index++
        }

        return if (allow.contains(Allow.STRING)) Result(index, "\"") else Result(start, null)
    }

    private fun completeArray(json: String, start: Int, allow: Allow): Result {
        if (start >= json.length || json[start] != '[') return Result(start, null)

        var index = start + 1
        var endIndex: Int? = null
        while (index < json.length) {
            index = skipWhitespace(json, index)
            if (index >= json.length) break

            if (json[index] == ']') return Result(index + 1, null)

            // The first unfinished element returns at once with its completion plus "]", so [1
            // gives [1].
            val result = completeAny(json, index, allow)
            // No progress and nothing to append means the element cannot be kept, so the array is
            // closed just before it: [x becomes [].
            if (result.endIndex == index && result.completion == null) break
            if (result.completion != null) {
                return Result(result.endIndex, result.completion + "]")
            }

            endIndex = null
            index = skipWhitespace(json, result.endIndex)
            if (index >= json.length) break

            if (json[index] == ',') {
                // Remembering the comma lets a dangling separator be cut: for [1, the result ends
                // at index 2 and gives [1].
                endIndex = index
                index++
            }
        }

        val newEndIndex = endIndex ?: index
        return if (allow.contains(Allow.ARRAY)) Result(newEndIndex, "]") else Result(start, null)
    }

    private fun completeObject(json: String, start: Int, allow: Allow): Result {
        if (start >= json.length || json[start] != '{') return Result(start, null)

        var index = start + 1
        // This holds the last safe cut, starting just after the brace, so a pair that lacks its
        // closed key, its colon or its value is dropped: {"a":1,"b" gives {"a":1}.
        var endIndex: Int? = index
        while (index < json.length) {
            index = skipWhitespace(json, index)
            if (index >= json.length) break

            if (json[index] == '}') return Result(index + 1, null)

            // Try to complete key
            val keyResult = completeString(json, index, allow)
            if (keyResult.completion != null) {
                return Result(endIndex ?: (start + 1), "}")
            }
            index = skipWhitespace(json, keyResult.endIndex)
            if (index >= json.length) break

            if (json[index] != ':') return Result(endIndex ?: (start + 1), null)
            index++
            index = skipWhitespace(json, index)
            if (index >= json.length) break

            // Complete value
            val valueResult = completeAny(json, index, allow)
            if (valueResult.completion != null) {
                return Result(valueResult.endIndex, valueResult.completion + "}")
            }

            // A value followed only by whitespace up to the end of the input is kept in full, so
            // the object is closed after it and not at the last comma.
            endIndex = if (skipWhitespace(json, valueResult.endIndex) >= json.length) null else endIndex
            index = skipWhitespace(json, valueResult.endIndex)
            if (index >= json.length) break

            if (json[index] == ',') {
                endIndex = index
                index++
            }
        }

        return if (allow.contains(Allow.OBJECT)) Result(endIndex ?: index, "}") else Result(start, null)
    }

    private fun completeNumber(json: String, start: Int, allow: Allow): Result {
        var index = start
        var needCompletion = false
        // The loop takes the run of number characters, and the next one backs off any trailing
        // sign, point or exponent letter, so 1. is cut to 1.
        while (index < json.length && "0123456789.-+eE".contains(json[index])) {
            index++
        }
        while (index > start && ".-+eE".contains(json[index - 1])) {
            index--
            needCompletion = true
        }
        // A trimmed run, or one that reaches the end of the input and may still grow, counts as
        // unfinished; with NUMBER allowed it gets an empty completion, otherwise it is dropped
        // from start.
        if (needCompletion || index == json.length) {
            return if (allow.contains(Allow.NUMBER)) Result(index, "") else Result(start, null)
        } else {
            return Result(index, null)
        }
    }

    private fun completeSpecialValue(json: String, start: Int, special: String, allow: Allow): Result {
        var index = start
        var matchIndex = 0

        while (index < json.length && matchIndex < special.length) {
            if (json[index] != special[matchIndex]) {
                break
            }
            index++
            matchIndex++
        }

        // 完全匹配成功
        if (matchIndex == special.length) {
            return Result(index, null)
        }

        // 检查部分匹配
        val prefix = json.substring(start, index)
        // The matched text is always a prefix of special, so any partial match returns start with
        // the whole literal, which replaces what was typed: [tr becomes [true]. Allow is not
        // checked here.
        if (special.startsWith(prefix)) {
            return Result(start, special)
        }

        return Result(start, null)
    }

    private fun completeAny(json: String, start: Int, allow: Allow): Result {
        val index = skipWhitespace(json, start)
        // At the end of the input this returns start rather than the skipped index, so trailing
        // whitespace is cut. Any character that is not recognised gives a result with no progress.
        if (index >= json.length) return Result(start, null)

        val char = json[index]

        // 按照固定顺序检查，不使用 fold
        if (char == '{') return completeObject(json, index, allow)
        if (char == '[') return completeArray(json, index, allow)
        if (char == '"') return completeString(json, index, allow)

        // 数字的处理
        if (char == '-') {
            if (index < json.length - 1) {
                val nextChar = json[index + 1]
                if (nextChar == 'I') {  // Infinity
                    return completeSpecialValue(json, index, "-Infinity", allow)
                }
                return completeNumber(json, index, allow)
            }
            // A lone minus at the end is dropped, so [1,- is cut back to the comma and gives [1].
            return Result(index, null)
        }

        if (char in '0'..'9') return completeNumber(json, index, allow)

        // 特殊字面量
        if (char == 't' && allow.contains(Allow.BOOLEAN)) return completeSpecialValue(json, index, "true", allow)
        if (char == 'f' && allow.contains(Allow.BOOLEAN)) return completeSpecialValue(json, index, "false", allow)
        if (char == 'n' && allow.contains(Allow.NULL)) return completeSpecialValue(json, index, "null", allow)
        if (char == 'I') return completeSpecialValue(json, index, "Infinity", allow)
        if (char == 'N') return completeSpecialValue(json, index, "NaN", allow)

        return Result(index, null)
    }

    fun complete(json: String, allow: Allow = Allow.ALL): String {
        // Empty input returns an empty string. Otherwise everything past endIndex is discarded, so
        // "1 x" yields "1".
        if (json.isEmpty()) return ""
        val result = completeAny(json, 0, allow)
        return if (result.completion != null) {
            json.substring(0, result.endIndex) + result.completion
        } else {
            json.substring(0, result.endIndex)
        }
    }
}
