/*
 * Rewrites chat text before Markdown and LaTeX rendering by swapping invisible end markers,
 * escaping percent signs and replacing a few LaTeX commands off the main thread, and closing
 * unbalanced curly braces. Each function is a standalone String extension that returns a new
 * string and keeps no shared state.
 */
package com.garnolio.kimichat.utils

import kotlin.text.MatchResult
import kotlin.text.Regex
import kotlin.text.RegexOption

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

const val SUFFIX = "\u200c\u200d"

const val SUFFIX2 = " \u200c\u200d"

/**
 * Every SUFFIX becomes a single space, and SUFFIX2 (a space followed by the same marker) is
 * appended only when asked, so the result ends with at most one marker.
 */
fun String.standardizeMarkdown2(withSuffix2: Boolean): String {
  return this.replace(SUFFIX, " ") + if (withSuffix2) SUFFIX2 else ""
}

private const val ENABLE_FIX_TABLE = false

private const val REGEX_TABLE_ANY_CHAR = """[^|\n]"""

private const val REGEX_TABLE_ESCAPED_PIPE_CHAR = """(?:\\|)"""

// 表格内容
private const val REGEX_TABLE_CONTENT = """(?:$REGEX_TABLE_ANY_CHAR|$REGEX_TABLE_ESCAPED_PIPE_CHAR)*"""

// 表格起始列
private const val REGEX_TABLE_START_COL = """^$REGEX_TABLE_CONTENT\|"""

// 表格中间列
private const val REGEX_TABLE_MIDDLE_COL = """(?:$REGEX_TABLE_CONTENT\|)*"""

// 表格结束列
private const val REGEX_TABLE_END_COL = """$REGEX_TABLE_CONTENT\|?\n"""

// 表格前换行
private val tableRegex = Regex(
  """(\n+)(?:$REGEX_TABLE_START_COL$REGEX_TABLE_MIDDLE_COL$REGEX_TABLE_END_COL){2,}""",
  RegexOption.MULTILINE
)

/**
 * Runs on Dispatchers.Default. Percent escaping runs first, so it still sees \boxed before that
 * command is renamed.
 */
suspend fun String.protectLatex(): String{
  return withContext(Dispatchers.Default){
    this@protectLatex.protectPercentInBox().replaceSoftHyphenCommand()
  }
}

private fun String.protectPercentInBox(): String {
  if (!contains("\\boxed{")) {
    return this
  }
  // 将百分号改写为 \%，并把 \boxed 换成 \boldsymbol
  return replace("%", "\\%").replace("\\boxed", "\\boldsymbol")
}

// 将部分 LaTeX 命令替换为对应的 Unicode 字符
private fun String.replaceSoftHyphenCommand(): String {
  return replace("\\rightleftharpoons", "\u21CC")
    .replace("\\nleqslant", "\u2A7D")
    .replace("\\Omega", "\u03A9")
    .replace("\\varOmega", "\u03A9")
    .replace("\\otimes", "\u2297")
}

/**
 * Keeps a stack of open-brace positions. A '}' with nothing to close is dropped, and each '{' left
 * open gets a '}' appended at the end. A brace right after a backslash is ignored. Example: "a}{b"
 * drops the '}' at index 1 and becomes "a{b}".
 */
fun String.fixUnbalancedBraces(): String {
  val stack = ArrayDeque<Int>()
  val invalid = LinkedHashSet<Int>()
  this.forEachIndexed { index, c ->
    val isEscaped = index > 0 && this[index - 1] == '\\'
    when (c) {
      '{' -> {
        if (!isEscaped) stack.addLast(index)
      }

      '}' -> {
        if (!isEscaped) {
          if (stack.isNotEmpty()) stack.removeLast() else invalid.add(index)
        }
      }
    }
  }
  if (invalid.isEmpty() && stack.isEmpty()) return this
  val sb = StringBuilder()
  for (i in this.indices) {
    if (!invalid.contains(i)) sb.append(this[i])
  }
  repeat(stack.size) { sb.append('}') }
  return sb.toString()
}

// 表格前只有一个换行时再补一个换行
private fun expandShortMatch(m: MatchResult): CharSequence {
  val sp = m.groups[1]
  if (sp != null) {
    return if (sp.value.length <= 1) "\n${m.value}" else m.value
  }
  return m.value
}
