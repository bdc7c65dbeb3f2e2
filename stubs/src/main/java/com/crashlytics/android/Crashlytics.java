/*
 * Stand-in for the Crashlytics crash-report kit, which is not served here: an object handed to
 * Fabric.with that does nothing.
 */
package com.crashlytics.android;

public class Crashlytics {
}
