/*
 * Turns a server notification on a finished chat message into the text, link label and tag the
 * chat shows, or null when nothing should appear. Upgrade types and other paywalled notifications
 * show the server message with an upgrade link and the tag "upgrade". Routing types use fixed
 * local strings and take the enum name as their tag.
 */
package com.garnolio.kimichat.utils

import com.garnolio.kimi.proto.kimi.gateway.chat.v1.Notification
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.common.getStringResource

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.chat2agent_notification_agent_mode
import kimi.shared.generated.resources.chat2agent_notification_document
import kimi.shared.generated.resources.chat2agent_notification_ppt
import kimi.shared.generated.resources.chat2agent_notification_ppt_mode
import kimi.shared.generated.resources.chat2agent_notification_sheet
import kimi.shared.generated.resources.chat2agent_notification_website
import kimi.shared.generated.resources.goto_upgrade

fun Notification.displayUpdateInfo(messageItem: MessageItem): NotificationInfo? {
  // A message that is still streaming or being cancelled shows nothing, whatever the notification
  // type.
  if(messageItem.isStreamingOrCancelingMessage){
    return null
  }
  return when(this.type) {
    Notification.Type.TYPE_UPGRADE,
    Notification.Type.TYPE_UPGRADE_K2_THINKING -> {
      NotificationInfo(
        text =  this.message,
        linkText = if (this.hasPaywall && !this.paywall.needUpgrade) {
          null
        } else {
          getStringResource(Res.string.goto_upgrade)
        } ?: "",
        tag ="upgrade",
      )
    }
    Notification.Type.TYPE_ROUTE_TO_SLIDES -> {
      NotificationInfo(
        text  = getStringResource(Res.string.chat2agent_notification_ppt),
        linkText = getStringResource(Res.string.chat2agent_notification_ppt_mode),
        tag = this.type.name,
      )
    }
    // The document, sheet and website routes share the agent-mode link label. Only slides has its
    // own label.
    Notification.Type.TYPE_ROUTE_TO_DOC ->{
      NotificationInfo(
        text = getStringResource(Res.string.chat2agent_notification_document),
        linkText = getStringResource(Res.string.chat2agent_notification_agent_mode),
        tag = this.type.name,
      )
    }
    Notification.Type.TYPE_ROUTE_TO_SHEET -> {
      NotificationInfo(
        text = getStringResource(Res.string.chat2agent_notification_sheet),
        linkText = getStringResource(Res.string.chat2agent_notification_agent_mode),
        tag = this.type.name,
      )
    }
    Notification.Type.TYPE_ROUTE_TO_WEBSITE -> {
      NotificationInfo(
        text = getStringResource(Res.string.chat2agent_notification_website),
        linkText = getStringResource(Res.string.chat2agent_notification_agent_mode),
        tag = this.type.name,
      )
    }
    else -> {
      // Without a paywall, any other type produces nothing. With a paywall, the link appears only
      // when the paywall needs an upgrade.
      if(this.hasPaywall){
        NotificationInfo(
          text = this.message,
          linkText = if (this.paywall.needUpgrade) getStringResource(Res.string.goto_upgrade)else "",
          tag = "upgrade",
        )
      } else {
        null
      }
    }
  }
}
