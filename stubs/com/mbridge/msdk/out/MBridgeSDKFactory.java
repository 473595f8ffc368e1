// Stand-in for the MBridge (Mintegral) ad SDK (not the real SDK): gives the SDK object.
package com.mbridge.msdk.out;

public final class MBridgeSDKFactory {

    private static final MBridgeSDK SDK = new MBridgeSDK();

    private MBridgeSDKFactory() {
    }

    public static MBridgeSDK getMBridgeSDK() {
        return SDK;
    }
}
