/*
 * Singleton SwapValue for null whose text is "null", serialized via NullValueSerializer.
 */
package unnamed

import kotlinx.serialization.Serializable

@Serializable(with = NullValueSerializer::class)
object NullValue : SwapValue() {
    override val text: String
        get() = NULL_TEXT

    private const val NULL_TEXT = "null"
}
