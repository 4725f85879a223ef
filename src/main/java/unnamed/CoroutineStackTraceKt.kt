/*
 * Builds a StackTraceElement for a coroutine frame from its CoroutineDebugMetadata annotation and
 * its private label field, which is read by reflection.
 */
package unnamed

import kotlin.coroutines.jvm.internal.BaseContinuationImpl

internal fun getDebugMetadata(
    continuation: BaseContinuationImpl
): CoroutineDebugMetadata? = continuation.javaClass.getAnnotation(
    CoroutineDebugMetadata::class.java
)

internal fun getCoroutineLabel(continuation: BaseContinuationImpl): Int = try {
    val field = continuation.javaClass.getDeclaredField("label")
    field.isAccessible = true
    var label = field.get(continuation)
    label = if (label is Int) label as Int else 0
    // The stored label is one past the line-table index, so a label of 3 selects lineNumbers[2]. A
    // non-Int label becomes -1, and so does any reflection failure.
    label - 1
} catch (e: Exception) {
    -1
}

internal fun BaseContinuationImpl.getStackTraceElement(): StackTraceElement? {
    val metadata = getDebugMetadata(this) ?: return null
    if (metadata.version < 1) return null

    val label = getCoroutineLabel(this)
    // A negative label gives line number -1 instead of indexing the table.
    val lineNumber = if (label < 0) -1 else metadata.lineNumbers[label]

    val fileName = CoroutineNameProvider.instance.getModuleName(this)
        ?.let { "$it/${metadata.className}" } ?: metadata.className
    return StackTraceElement(fileName, metadata.methodName, metadata.sourceFile, lineNumber)
}
