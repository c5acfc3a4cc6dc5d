/*
 * Builds a preview screen that standardizes a markdown sample, offers a button to copy that text
 * and renders its parsed tree with rounded-corner extended spans. The themed lambda reads
 * markdownPreview while the object initializes, so markdownPreview must stay declared above it or
 * the theme would receive an uninitialized value.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.markdown.Markdown
import com.garnolio.kimichat.markdown.flavour
import com.garnolio.kimichat.markdown.compose.MarkdownTreeNode
import com.garnolio.kimichat.markdown.compose.extendedspans.ExtendedSpans
import com.garnolio.kimichat.markdown.compose.extendedspans.RoundedCornerSpanPainter
import com.garnolio.kimichat.markdown.markdownExtendedSpans
import com.garnolio.kimichat.markdown.utils.CopyMarkdown
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiButton
import com.garnolio.kimichat.ui.components.KimiButtonStyle
import com.garnolio.kimichat.utils.standardizeMarkdown2

import org.intellij.markdown.parser.MarkdownParser

internal object ComposableSingletonsAppKt {
  /**
   * Standardizes fullCase once per composition without the streaming suffix, and the same text feeds both
   * the copy button and the rendered list.
   */
  internal val markdownPreview: @Composable () -> Unit = {
          val markdownText: String = fullCase.standardizeMarkdown2(false)
          Column(
            modifier = Modifier.fillMaxWidth(),
          horizontalAlignment = Alignment.CenterHorizontally
          ) {
            val buttonStyle = KimiButtonStyle(text = "复制 Markdown ")
            KimiButton(
              modifier = Modifier.padding(horizontal = 16.dp),
              style = buttonStyle,
            onClick = { CopyMarkdown.testCopyMarkdownText(markdownText) }
            )
              // The list state is remembered, so the scroll position persists across
              // recompositions of this column.
              val listState = rememberLazyListState()
              // The value in fr is used only as the remember key for the extended spans below, so
              // replacing it drops the old ExtendedSpans and builds new ones.
              val fr = remember { mutableStateOf("0.3克") }
            Spacer(Modifier.height(16.dp))
            LazyColumn(
              modifier = Modifier.fillMaxWidth().background(
                  KimiComposeTheme.colors.fullSurface),
                  state = listState
            ) {
              // One item holds the whole rendered document, so the list scrolls that single tree
              // rather than loading markdown blocks lazily.
              items(1) {
                // Keyed on markdownText, parsing reruns only when the standardized text changes;
                // otherwise every recomposition reuses the same tree.
                val markdownNode = remember(markdownText) {
                    mutableStateOf(with(MarkdownTreeNode) { MarkdownParser(flavour).buildMarkdownTreeNode(markdownText, "test") })
                }

                Markdown(
                  modifier = Modifier.padding(16.dp),
                root = markdownNode.value, extendedSpans = markdownExtendedSpans {
                    // The spans are rebuilt whenever the text in fr changes
                    remember(fr.value) {
                    ExtendedSpans(
                        RoundedCornerSpanPainter()
                    )
                } })
              }
            }
          }
      }

  /**
   * Wraps the preview in MaterialTheme so its content composes inside that theme.
   */
  internal val themedMarkdownPreview: @Composable () -> Unit = {
          MaterialTheme(content = ComposableSingletonsAppKt.markdownPreview)
      }
}
