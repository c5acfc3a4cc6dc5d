package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.route.bean.RouteInInfoBean

/**
 * 处理 routeInInfo
 *
 * @param routeInInfo 进入 chat 的信息
 */
internal suspend fun ChatViewModel.handleRouteInInfo(routeInInfo: RouteInInfoBean) {
    // This forwards the route info unchanged to the internal handler.
    handleRouteInInternal(routeInInfo)
}
