/*
 * Describes a page by identifier, name, type and string parameters, with child-page support
 * defaulting to false.
 */
package com.garnolio.kimichat.common.log

interface IPage {

    fun hasChildPage(): Boolean {
        return false
    }

    fun getPage(): String
    fun getPageName(): String
    fun getPageType(): String
    fun getPageParams(): Map<String, String>
}
