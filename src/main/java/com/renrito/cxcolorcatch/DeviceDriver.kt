/*
 * The customization's name for a measuring mode: the MeasurementSettings a build registers with
 * CXColorcatchController.addModes (one per model and surface type).
 */
package com.renrito.cxcolorcatch

typealias DeviceDriver = MeasurementSettings
