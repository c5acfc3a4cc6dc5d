/*
 * Holds app-wide service hooks; init stores the given service in the top-level appService.
 */
package com.garnolio.kimichat.common.service

object ServiceManager {
    fun init(service: IAppService) {
        appService = service
        println("ServiceManager init")
    }

    var desktopService: DesktopService? = null
}
