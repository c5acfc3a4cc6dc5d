package com.garnolio.kimichat.setting.feedback

/**
 * The feedback pages and dialogs of this package use the submit status by its short name; the enum
 * itself lives with the feedback models.
 */
typealias FeedbackStatus = com.garnolio.kimichat.setting.feedback.model.FeedbackStatus
