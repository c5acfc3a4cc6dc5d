/*
 * Defines the contract for a named event, exposing only its name.
 */
package com.garnolio.kimichat.base

interface Event {
    val name: String
}
