// Stand-in (stubs/) for the Google Mobile Ads SDK's initialisation status; the bridge reads none
// of it.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
