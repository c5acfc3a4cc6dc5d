/*
 * A mutable holder for a link's attributes; fromMap builds one from a string map, filling id,
 * type, status, title and wc.
 */
package com.garnolio.kimichat.chat.ui

class UrlAttributes {
    var url: String = ""
    var id: String = ""
    var type: String = "url"
    var status: String = ""
    var title: String = ""
    var wc: Int = 0
    var start: Int = 0
    var end: Int = 0

    companion object {

        // url, start and end are left at their defaults
        fun fromMap(input: Map<String, String>): UrlAttributes {
            val id = input["id"].orEmpty()
            // A missing type key falls back to url, matching the field default.
            val type = input["type"] ?: "url"
            val status = input["status"].orEmpty()
            val title = input["title"].orEmpty()
            // A missing or non-numeric wc, such as "abc", yields 0.
            val wc = input["wc"]?.toIntOrNull() ?: 0

            return UrlAttributes().apply {
                this.id = id
                this.type = type
                this.status = status
                this.title = title
                this.wc = wc
            }
        }
    }
}
