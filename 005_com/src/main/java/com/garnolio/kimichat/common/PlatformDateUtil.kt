package com.garnolio.kimichat.common

import com.garnolio.kimichat.common.platform.IDateUtil

/**
 * The platform's date helper (the desktop one is JvmDateUtils); AppServiceImpl hands it out as
 * getDateUtilByPlatform().
 */
val dateUtil: IDateUtil
    get() = JvmDateUtils
