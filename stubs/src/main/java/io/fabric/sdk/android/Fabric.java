/*
 * Stand-in for Fabric's crash-report service, which is not served here: it only lets
 * SplashScreenActivity's Fabric.with(...) call run, and reports nothing anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
