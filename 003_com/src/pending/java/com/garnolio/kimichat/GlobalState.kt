package com.garnolio.kimichat

import com.garnolio.kimichat.common.state.KimiMutableState

/**
 * 是否可以滑动打开/关闭侧边栏
 */
var drawerCanScroll by KimiMutableState(true)

/**
 * 是否可以翻页 mainPager
 */
var mainPagerCanScroll by KimiMutableState(true)

/**
 * 主页面类型
 */
var mainPageType by KimiMutableState("")
