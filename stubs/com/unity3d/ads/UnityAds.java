// Stand-in for the Unity Ads SDK (an ad service): it keeps what it was started with, loaded and asked to show.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;

public class UnityAds {

    public enum UnityAdsInitializationError {}

    public enum UnityAdsLoadError {}

    public static String gameId, loadedPlacement, shownPlacement;

    public static void initialize(Context context, String gameId, boolean testMode,
                                  IUnityAdsInitializationListener listener) {
        UnityAds.gameId = gameId;
        listener.onInitializationComplete();
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        loadedPlacement = placementId;
        listener.onUnityAdsAdLoaded(placementId);
    }

    public static void show(Activity activity, String placementId, UnityAdsShowOptions showOptions) {
        shownPlacement = placementId;
    }
}
