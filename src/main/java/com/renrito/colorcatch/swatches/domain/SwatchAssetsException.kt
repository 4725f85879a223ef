/*
 * An exception that carries only a message and adds no fields or behavior.
 */
package com.renrito.colorcatch.swatches.domain

class SwatchAssetsException(message: String) : Exception(message) {

}
