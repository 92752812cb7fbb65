/*
 * Immutable key event that adds a key code, an action and a pressure to BaseEvent's time and
 * device id, sent across binder as a Parcelable. PadServiceBinder routes action 0 to onKeyDown, 1
 * to onKeyUp and -1 to onKeyPressure, and ignores any other action.
 */
package com.obvotor.pad;

import android.os.Parcel;
import android.os.Parcelable;

public class PadKeyEvent extends BaseEvent implements Parcelable {

	final int keyCode;
	final int action;
	final float pressure;
	
	// For Parcelable
	public static final Parcelable.Creator<PadKeyEvent> CREATOR = new PadKeyEventCreator();
	
	static class PadKeyEventCreator implements Parcelable.Creator<PadKeyEvent> {
		public PadKeyEvent createFromParcel(Parcel source) {
			return new PadKeyEvent(source);
		}

		public PadKeyEvent[] newArray(int size) {
			return new PadKeyEvent[size];
		}
	}

	public PadKeyEvent(long eventTime, int deviceId, int keyCode, int action, float pressure) {
		super (eventTime, deviceId);
		this.keyCode = keyCode;
		this.action = action;
		this.pressure = pressure;
	}

	/**
	 * Reads after the superclass fields in the same order writeToParcel writes them: key code,
	 * action, pressure.
	 */
	PadKeyEvent(Parcel src) {
		super (src);
		keyCode = src.readInt();
		action = src.readInt();
		pressure = src.readFloat();
	}

	public int describeContents() {
		return 0;
	}

	public final int getAction() {
		return action;
	}

	public final int getKeyCode() {
		return keyCode;
	}
	
	public final float getPressure() {
		return pressure;
	}

	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(keyCode);
		dest.writeInt(action);
		dest.writeFloat(pressure);
	}
	

}
