/*
 * The vendor-server URL parts are kept in string resources that the original build stored encoded.
 * No decoder ships with this build: the text is handed back exactly as it is (the url_* resources
 * are left empty, so no server address can be built from them).
 */
package unnamed

fun String.utf64DecodeString(): String = this
