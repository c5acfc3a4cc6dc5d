/*
 * Checks that the generated about_kimi accessor gives its entry's text; runBlocking is needed
 * because getString suspends.
 */
package kimi.shared.generated.resources

import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.getString
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class StringPlaceholderTest {
    @Test
    fun accessorReadsItsOwnEntryFromTheStringsFile() = runBlocking {
        assertEquals("About kimi", getString(Res.string.about_kimi))
    }
}
