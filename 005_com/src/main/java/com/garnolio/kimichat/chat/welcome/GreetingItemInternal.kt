package com.garnolio.kimichat.chat.welcome

import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.welcome.model.Greetings
import com.garnolio.kimichat.route.bean.RouteInInfoBean
import com.garnolio.kimichat.route.bean.RouteType

//internal for ui
data class GreetingItemInternal(
    var routeInInfo: RouteInInfoBean = RouteInInfoBean(),
    var messageItem: MessageItem = MessageItem.Empty,
    var entryTitle: String = "",
    var routeType: RouteType = RouteType.ROUTE_NOOP,
    var url: String = "",
    var greeting: Greetings.GreetingItem = Greetings.GreetingItem()
)
