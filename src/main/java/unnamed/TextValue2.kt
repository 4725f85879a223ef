/*
 * Sealed base for values that carry text, where toString gives the text alone and both the
 * annotation and the companion route serialization to TextValue2Serializer.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = TextValue2Serializer::class)
sealed class TextValue2 : ValueElement() {
    abstract val text: String

    override fun toString(): String {
        return text
    }

    companion object {
        fun serializer(): KSerializer<TextValue2> {
            return TextValue2Serializer
        }
    }
}
