// Stands in for the SensorsData SDK annotation
// com.sensorsdata.analytics.android.sdk.SensorsDataTrackFragmentAppViewScreen, which the served
// SDK 4.3.6 lacks: a small replacement written from the app's calls. The rest of the SDK is real.
package com.sensorsdata.analytics.android.sdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Asks for the fragment's page views to be tracked.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SensorsDataTrackFragmentAppViewScreen {
}
