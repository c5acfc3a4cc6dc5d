/*
 * Seeds an editable path from a CodeReference and builds a new instance from it.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

class CodeReferenceBuilder(reference: CodeReference = CodeReference()) {
    var path: CharSequence = reference.path

    fun build(): CodeReference {
        return CodeReference(path = path.toString())
    }
}
