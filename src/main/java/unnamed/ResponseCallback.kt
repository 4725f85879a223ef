/*
 * Receives the outcome of a vendor-server request made by APIClient: onResult with an
 * APIClient.RESPONSE_* code and the reply text, or onFailure with the code of a network failure.
 */
package unnamed

interface ResponseCallback {
    fun onResult(code: Int, body: String)

    fun onFailure(code: Int)
}
