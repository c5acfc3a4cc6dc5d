// Stands in for ComposeNativeTray's menu builder (com.kdroid.composetray, io.github.kdroidfilter:composenativetray),
// which Maven Central does not serve. Own code, written from the program's calls: Item(label, onClick) and Divider().
package com.kdroid.composetray.menu.api

/** Collects the entries of a tray menu, in order. */
class TrayMenuBuilder {
    /** One menu entry: a clickable item or a separator line. */
    sealed class Entry {
        class Item(val label: String, val isEnabled: Boolean, val onClick: () -> Unit) : Entry()
        object Divider : Entry()
    }

    private val items = mutableListOf<Entry>()

    /** The entries added so far. */
    val entries: List<Entry> get() = items.toList()

    /** Adds a clickable item. */
    fun Item(label: String, isEnabled: Boolean = true, onClick: () -> Unit = {}) {
        items += Entry.Item(label, isEnabled, onClick)
    }

    /** Adds a separator line. */
    fun Divider() {
        items += Entry.Divider
    }
}
