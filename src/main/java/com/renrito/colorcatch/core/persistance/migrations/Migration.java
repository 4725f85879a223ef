/*
 * Declares the shared contract: a migration's version decides both whether it runs and its place
 * in the sorted list.
 */
package com.renrito.colorcatch.core.persistance.migrations;

public interface Migration {
    String TAG = "Migration";
    Integer getVersion();
}
