/*
 * The customization's name for the regular-paint measuring mode of a model:
 * ColorDeviceDriver(model, inverted, calibrated, context) builds a RegularPaintSettings. Its
 * constructor throws IOException when the model's ICC profile asset is missing.
 */
package com.renrito.cxcolorcatch

typealias ColorDeviceDriver = RegularPaintSettings
