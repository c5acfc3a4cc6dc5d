/*
 * Rewrites URLs in chat text. encodeUrlPrompt wraps every urlRegex match in a url tag whose
 * attributes are fixed. decodeUrlPrompt strips those tags and leaves the bare URL.
 */
package com.garnolio.kimichat.chat.stream

/**
 * 处理文本中 URL 的编码与解码
 * */
object KimiStreamHelper {

    private val urlRegex = Regex("""https?://(www\.)?[-a-zA-Z0-9@:%._+~#=]{1,256}\.[a-zA-Z0-9()]{1,6}\b([-a-zA-Z0-9()@:%_+.~#?&//=]*)""")
    /**
     * 把文本中的 url 找出来，包装成 <url> 标签
     * */
    fun encodeUrlPrompt(text: String): String {
        return text.replace(urlRegex) { result ->
            val url = result.value
            """<url id="temp" type="url" status="" title="" wc="">$url</url>"""
        }
    }

    /**
     * 用匹配到的 url 原样替换文本中的 url
     */
    fun decodeUrlStreamData(text: String): String {
        // Each match is replaced by its own value, so the text that comes back matches the input.
        return text.replace(urlRegex) { result ->
            result.value
        }
    }

    fun decodeUrlPrompt(text: String): String {
        // Group 1 captures the http or https URL between the opening tag and </url>. Content
        // holding a '<' is not matched and stays wrapped.
        return "<url[^>]*>(https?://[^<]+)</url>".toRegex().replace(text) { result ->
            val url = result.groupValues[1]
            url
        }
    }

}
