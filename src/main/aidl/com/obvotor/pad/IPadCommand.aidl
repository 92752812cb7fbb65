package com.obvotor.pad;

import com.obvotor.pad.IPadCallback;
import com.obvotor.pad.PadInfo;

interface IPadCommand {
	PadInfo[] getPadList();
	boolean isKeysDown(int controllerID, in int[] keyArray);
	void registerCallback(IPadCallback callback, String packageName);
	void unRegisterCallback(IPadCallback callback, String packageName);
	boolean setVibrate(int controllerID, float left, float right);
	boolean setLight(int controllerID, byte R, byte G, byte B);
}
