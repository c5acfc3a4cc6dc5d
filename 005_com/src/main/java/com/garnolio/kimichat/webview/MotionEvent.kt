package com.garnolio.kimichat.webview

/**
 * The touch event the web view callbacks receive (the platform's MotionEvent).
 */
typealias MotionEvent = android.view.MotionEvent
