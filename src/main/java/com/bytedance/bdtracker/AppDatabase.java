/*
 * Holds the database name and its schema version as constants, and nothing else.
 */
package com.bytedance.bdtracker;

/** The app's database as App registers it with DBFlow. */
public class AppDatabase {
    public static final String NAME = "sy277";
    public static final int VERSION = 1;
}
