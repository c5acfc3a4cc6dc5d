/*
 * Lists three levels, declared in the order WARNING, ERROR, then HIDDEN.
 */
package com.garnolio.kimichat.common.todo

enum class DeprecationLevel { WARNING, ERROR, HIDDEN }
