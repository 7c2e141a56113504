/*
 * Stand-in for Unity's com.unity3d.player.UnityPlayer, which the Unity host brings at run time.
 * It holds only what the plug-in reads: the Activity that Unity runs in. The build compiles
 * against it and the tests and the example set it; the plug-in's jar leaves it out.
 */
package com.unity3d.player;

import android.app.Activity;

/**
 * Unity's UnityPlayer also has the static UnitySendMessage, which this stub lacks; only
 * currentActivity is kept.
 */
public class UnityPlayer {
    public static Activity currentActivity;
}
