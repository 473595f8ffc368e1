// Stand-in for Google Mobile Ads (not the real SDK): the status of one mediation adapter (none exist here).
package com.google.android.gms.ads.initialization;

/**
 * Empty here; the SDK's interface has getInitializationState, getDescription and getLatency.
 */
public interface AdapterStatus {
}
