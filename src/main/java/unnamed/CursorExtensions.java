/*
 * Reads typed values from one column of a ColumnReader: a ClassIdSource built from the column's
 * two parts, and a Language guessed from its string.
 */
package unnamed;

public abstract class CursorExtensions {
	public static final ClassIdSource readPair(ColumnReader reader, int column) {
		Intrinsics.h(reader, "<this>");
		return ClassIdSource.Companion.of(reader.getFirst(column), reader.getSecond(column));
	}
	public static final Language readLanguage(ColumnReader reader, int column) {
		Intrinsics.h(reader, "<this>");
		Language language = Language.guessByFirstCharacter(reader.getString(column));
		Intrinsics.g(language, "guessByFirstCharacter(...)");
		return language;
	}
}
