// Stand-in for Crashlytics (com.crashlytics.android), the crash reporting kit, which no registry
// here serves: a Kit that reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
