/*
 * Renders Markdown code fences and indented code blocks through the shared MarkdownCode
 * composable, and supplies a styled container plus output and preview helpers. MarkdownCodeFence
 * derives the code body inside a derivedStateOf. That derivation fills a remembered list of fence
 * pieces and a completion flag, and both are then passed to MarkdownCode. All three remembered
 * values are keyed on text, so a new text starts them afresh.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.model.MainPages
import com.garnolio.kimichat.route.safeNavigate
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.code_is_outputting
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.ASTNode

private fun isOutputComplete(state: State<Boolean>): Boolean {
  return state.value
}
private fun isOutputCompleteForButton(state: State<Boolean>): Boolean {
  return state.value
}

private fun isOutputCompleteForItem(state: State<Boolean>): Boolean {
  return state.value
}
// A positive index is only acted on once the output is complete; otherwise a toast is shown.
private fun guardOutputting(state: State<Boolean>, index: Int, action: (Int) -> Unit) {
  // An index of zero or below runs the action at once, even while output is still streaming.
  if (index > 0 && !isOutputCompleteForItem(state)) {
    showToast(Res.string.code_is_outputting)
  } else {
    action(index)
  }
}

private fun showHandDrawnStyle(code: String): Boolean {
  // Matching is by exact prefix, so "flowchart TD" qualifies but " graph" with a leading space
  // does not.
  return code.startsWith("graph") || code.startsWith("flowchart") || code.startsWith("stateDiagram")
}

private fun enterMarkmapPreviewPage(
  navController: NavHostController,
  messageItem: MessageItem,
  code: String,
  webKey: String,
  index: Int = 0,
) {
  KimiVTracker.enterMermaidPreview()
  // The index travels as roomId and defaults to 0; language and tips are fixed for the MarkMap
  // preview.
  navController.safeNavigate(
    MainPages.CodePreviewData(
      messageId = messageItem.id,
      plainText = code,
      language = "markdown",
      tips = "MarkMap",
      roomId = index,
      base64Key = webKey,
    )
  )
}

@Composable
fun MarkdownCodeFence(text: String, astNode: ASTNode) {
  // Pieces peeled off the fence are inserted at the front, so the list keeps source order; its
  // first entry becomes the code language.
  val tempCodeFence = remember(text) { mutableListOf<String>() }
  val fenceComplete = remember(text) { KimiMutableState(false) }
  val codeFenceText by remember(text) {
    derivedStateOf {
      // The loop below reads children 3 down to 1, so smaller nodes fall back to the raw text.
      if (astNode.children.size < 4) {
        return@derivedStateOf text
      }
      val total = text.length
      // The start skips past the text of pieces already collected in the list.
      val start = astNode.startOffset + tempCodeFence.joinToString("").length
      if (start >= total) {
        return@derivedStateOf text
      }
      // Clamping keeps substring in range when the node's offsets run past the current text.
      val end = astNode.endOffset.coerceAtMost(total)
      val code = text.substring(start, end)
      var tempRemove = code
      for (i in 3 downTo 1) {
        val node = astNode.children[i]
        if (node.type != MarkdownTokenTypes.CODE_FENCE_CONTENT) {
          break
        }
        // Child offsets are absolute, so they are shifted by start; with start 10, a node at
        // 14..20 gives substring(4, 10).
        val fence = tempRemove.substring(node.startOffset - start, node.endOffset - start)
        tempCodeFence.add(0, fence)
        tempRemove = tempRemove.substring(0, node.startOffset - start)
      }
      val lastNode = astNode.children.last()
      // Writing fenceComplete here is what MarkdownCode later reads as codeContentComplete.
      val isComplete = if (lastNode.type != MarkdownTokenTypes.CODE_FENCE_END) {
        fenceComplete.value = false
        false
      } else {
        fenceComplete.value = true
        true
      }
      if (isComplete) {
        // Drops the trailing newline and closing backticks, four characters, so a 20-character
        // body keeps 16.
        tempRemove.substring(0, tempRemove.length - "\n```".length)
      } else {
        tempRemove
      }
    }
  }
  MarkdownCode(
    code = codeFenceText,
    codeLanguage = tempCodeFence.firstOrNull() ?: "",
    codeContentComplete = fenceComplete.value,
    codeRange = astNode.startOffset..astNode.endOffset
  )
}

@Composable
fun MarkdownCodeBlock(text: String, astNode: ASTNode) {
  val begin = astNode.children.first()
  val end = astNode.children.last()
  // replaceIndent("") strips the common indentation; indented blocks are always passed as complete
  // and without a language.
  val code = text.subSequence(begin.startOffset, end.endOffset).toString().replaceIndent("")
  MarkdownCode(code, "", true, begin.startOffset..end.endOffset)
}

@Composable
fun MarkdownCodeBackground(
  color: Color,
  modifier: Modifier = Modifier,
  shape: Shape = RectangleShape,
  border: BorderStroke? = null,
  elevation: Dp = 0.dp,
  content: @Composable () -> Unit,
) {
  // The shadow is drawn unclipped outside the shape, then border and background, and only then is
  // the content clipped to the shape.
  val borderMd =
    modifier.shadow(elevation = elevation, shape = shape, clip = false)
      .then(if (border != null) Modifier.border(border, shape) else Modifier)
      .background(color, shape).clip(shape)
      .semantics(mergeDescendants = false) {}
  Box(
    borderMd,
    propagateMinConstraints = true,
    contentAlignment = Alignment.TopStart,
    content = { content() },
  )
}
