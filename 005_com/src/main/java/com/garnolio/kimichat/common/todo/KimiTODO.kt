package com.garnolio.kimichat.common.todo

fun TODO(coder: Coder, message: String = "") {
   // no-op
}
