package com.garnolio.kimichat.common.log

/**
 * 页面信息的一些类型定义
 */
interface IPage {
    /**
     * 页面标识
     */
    fun getPage(): String

    /**
     * 页面的名称
     */
    fun getPageName(): String

    /**
     * 页面的类型
     */
    fun getPageType(): String

    /**
     * 页面的一些参数
     */
    fun getPageParams(): Map<String, String>

    /**
     * 是否有子页面
     */
    fun hasChildPage(): Boolean = false
}
