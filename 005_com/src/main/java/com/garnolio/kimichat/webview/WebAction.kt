/*
 * Empty marker interface that gives web action types, such as SubscribeAction, a shared type.
 */
package com.garnolio.kimichat.webview

interface WebAction
