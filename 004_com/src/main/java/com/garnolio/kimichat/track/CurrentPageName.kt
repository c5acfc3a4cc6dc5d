package com.garnolio.kimichat.track

/**
 * Name of the page now in front (one of [PageNames]), as the page that comes to the front records
 * it; tracking reads it to tell where an event came from. Empty until a page has recorded itself.
 */
var currentPageName: String = ""
