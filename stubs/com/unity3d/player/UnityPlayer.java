/*
 * Stand-in for the Unity engine's player, which is not rebuilt here. UnitySendMessage is what the
 * game would receive: it prints one line per message and keeps the messages in order.
 */
package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {

	/** Each message as "gameObject.method(message)", oldest first. */
	public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

	public static void UnitySendMessage(String gameObject, String method, String message) {
		String line = gameObject + "." + method + "(" + message + ")";
		System.out.println("UnitySendMessage " + line);
		messages.add(line);
	}
}
