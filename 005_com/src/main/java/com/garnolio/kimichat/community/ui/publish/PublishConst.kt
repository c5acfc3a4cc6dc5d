/*
 * Two string constants shared across the publish package as keys.
 */
package com.garnolio.kimichat.community.ui.publish

const val NAVI_TOPIC = "navi_topic"

const val NAVI_BACK_TO_TOPIC_FEED_ID = "navi_topic_feed_id"
