/*
 * Holds the process-wide IAppService set by init, plus an optional DesktopService; getAppService
 * throws for the uninitialized lateinit if init has not run.
 */
package com.garnolio.kimichat.common.service

object ServiceManager {
    private lateinit var appService: IAppService
    var desktopService: DesktopService? = null

    fun init(appService: IAppService) {
        this.appService = appService
    }

    fun getAppService() = appService
}
