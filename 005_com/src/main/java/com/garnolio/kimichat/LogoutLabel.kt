/*
 * Lambda that returns the same fixed logout label text on every call.
 */
package com.garnolio.kimichat

val LogoutLabel: () -> String = { "登录退出" }
