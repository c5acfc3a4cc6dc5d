package com.garnolio.kimichat.common.js

/**
 * 标记的代码仅给 OHOS 平台使用
 */
@Retention(AnnotationRetention.SOURCE)
annotation class UsedInOhos
