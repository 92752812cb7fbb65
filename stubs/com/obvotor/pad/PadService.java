package com.obvotor.pad;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the gamepad service app and the pads behind it, for the tests and the example:
 * it answers IPadCommand as that app does and sends the events that its pads would send.
 * A pad's controller id is the device id of the events that it sends.
 */
public class PadService extends Service {
	final Map<String, IPadCallback> callbacks = new HashMap<String, IPadCallback>();
	final Map<Integer, PadInfo> pads = new LinkedHashMap<Integer, PadInfo>();
	final Map<Integer, float[]> vibrations = new HashMap<Integer, float[]>();
	final Map<Integer, byte[]> lights = new HashMap<Integer, byte[]>();

	private final IPadCommand.Stub binder = new IPadCommand.Stub() {
		public PadInfo[] getPadList() {
			return pads.values().toArray(new PadInfo[0]);
		}

		public boolean isKeysDown(int controllerID, int[] keyArray) {
			PadInfo pad = pads.get(controllerID);
			return pad != null && pad.isKeysDown(keyArray);
		}

		public void registerCallback(IPadCallback callback, String packageName) {
			callbacks.put(packageName, callback);
		}

		public void unRegisterCallback(IPadCallback callback, String packageName) {
			callbacks.remove(packageName, callback);
		}

		public boolean setVibrate(int controllerID, float left, float right) {
			if (!pads.containsKey(controllerID)) {
				return false;
			}
			vibrations.put(controllerID, new float[] {left, right});
			return true;
		}

		public boolean setLight(int controllerID, byte R, byte G, byte B) {
			if (!pads.containsKey(controllerID)) {
				return false;
			}
			lights.put(controllerID, new byte[] {R, G, B});
			return true;
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public void connectPad(int controllerID, PadInfo pad) {
		pad.setControllerID(controllerID);
		pads.put(controllerID, pad);
	}

	public void sendKey(PadKeyEvent event) throws RemoteException {
		PadInfo pad = pads.get(event.getDeviceId());
		if (event.getAction() != -1) {
			pad.keyStates.put(event.getKeyCode(), event.getAction() == 0);
		}
		for (IPadCallback callback : callbacks.values()) {
			callback.onKeyEvent(event);
		}
	}

	public void sendMotion(PadMotionEvent event) throws RemoteException {
		for (IPadCallback callback : callbacks.values()) {
			callback.onMotionEvent(event);
		}
	}

	public void sendState(PadStateEvent event) throws RemoteException {
		event.setMac(pads.get(event.getDeviceId()).getMac());
		for (IPadCallback callback : callbacks.values()) {
			callback.onStateEvent(event);
		}
	}
}
