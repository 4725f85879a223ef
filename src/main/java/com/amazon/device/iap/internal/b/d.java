/*
 * A runtime exception type that carries three private string fields.
 */
package com.amazon.device.iap.internal.b;

public class d extends RuntimeException {
    private String a;
    private String b;
    private String c;
}
