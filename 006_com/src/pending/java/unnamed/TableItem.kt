/*
 * Holds a table cell's content and text, its markdown AST node, and whether it is a header cell.
 */
package unnamed

import org.intellij.markdown.ast.ASTNode

data class TableItem(
  val content : String ,
  val node : ASTNode ,
  val text : String ,
  val header : Boolean = false
)
