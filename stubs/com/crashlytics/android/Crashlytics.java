// Stand-in for Crashlytics (com.crashlytics.android): the crash-report service is not served
// here and cannot be reached, so this kit does nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
