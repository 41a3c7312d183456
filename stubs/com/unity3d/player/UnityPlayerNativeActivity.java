/*
 * Stand-in for the Unity engine's native player activity, which is not rebuilt here: a plain
 * activity that MainActivity starts.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerNativeActivity extends Activity {
}
