package com.garnolio.kimichat.common.js

/**
 * Js 桥接时只要涉及到 object 序列化，所使用到的方法都会读取此注解进行控制
 */
@Retention(AnnotationRetention.BINARY)
annotation class KimiJsTransient
