package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.route.ChatRouteInfo
import com.garnolio.kimichat.route.bean.RouteInInfoBean

/**
 * 处理 routeInInfo
 *
 * @param routeInInfo 进入 chat 的信息
 */
internal suspend fun ChatViewModel.handleRouteInInfo(routeInInfo: RouteInInfoBean) {
    // The route info is copied field by field into the ChatRouteInfo the view model handles;
    // pageType has no counterpart there and is not carried over.
    handleRouteInfoInternal(
        ChatRouteInfo(
            createNew = routeInInfo.createNew,
            createNewToast = routeInInfo.createNewToast,
            autoKeyboard = routeInInfo.autoKeyboard,
            chatId = routeInInfo.chatId,
            kimiPlusId = routeInInfo.kimiPlusId,
            text = routeInInfo.text,
            autoSend = routeInInfo.autoSend,
            fileItems = routeInInfo.fileItems,
            from = routeInInfo.from,
            kimiMiniPro = routeInInfo.kimiMiniPro,
            action = routeInInfo.action,
            prompts = routeInInfo.prompts,
            url = routeInInfo.url,
            forceLogin = routeInInfo.forceLogin,
            navRoute = routeInInfo.navRoute,
            route = routeInInfo.route,
            callRouteItem = routeInInfo.callRouteItem,
            cameraRouteItem = routeInInfo.cameraRouteItem,
            byLauncher = routeInInfo.byLauncher,
            uploadInfo = routeInInfo.uploadInfo,
            taskAction = routeInInfo.taskAction,
        )
    )
}
