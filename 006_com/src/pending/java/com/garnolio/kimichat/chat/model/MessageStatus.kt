package com.garnolio.kimichat.chat.model

/**
 * 本地消息状态，包含本地Send和Cancel相关的状态
 */
enum class MessageStatus {
	// 用于未完成发送时的消息列表
	ReadyToSend,

	// 本地等待发送并发送中
	Sending,

	// 发送失败
	SendFailed,

	//  发送超时
	SendTimeoutFailed,

	// 发送成功，等待kimi回复，等待流式回复
	WaitForStreaming,

	// 流式回复中
	Streaming,

	// 如果回复异常，会用此状态
	StreamFailed,

	// 正在取消
	Cancelling,

	// 取消成功
	Cancelled,

	// 取消失败
	CancelFailed,

	// 正常状态
	Ready
}
