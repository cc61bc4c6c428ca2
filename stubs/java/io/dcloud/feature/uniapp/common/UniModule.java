/*
 * Stand-in for the uni-app runtime's module base class: the host creates the module and hands it
 * the app's context through mUniSDKInstance.
 */
package io.dcloud.feature.uniapp.common;

public class UniModule {
    public UniSDKInstance mUniSDKInstance;
}
