/*
 * Immutable stick event that adds a key code and an x/y pair to BaseEvent's time and device id,
 * marshalled as a Parcelable. PadServiceBinder sends key code 200 to onLeftStick and 201 to
 * onRightStick, and drops any other code.
 */
package com.obvotor.pad;

import android.os.Parcel;
import android.os.Parcelable;

public class PadMotionEvent extends BaseEvent implements Parcelable {

	final int keyCode;
	final float x;
	final float y;
	
	// For Parcelable
	public static final Parcelable.Creator<PadMotionEvent> CREATOR = new PadMotionEventCreator();
	
	static class PadMotionEventCreator implements Parcelable.Creator<PadMotionEvent> {
		public PadMotionEvent createFromParcel(Parcel source) {
			return new PadMotionEvent(source);
		}

		public PadMotionEvent[] newArray(int size) {
			return new PadMotionEvent[size];
		}
	}

	public PadMotionEvent(long eventTime, int deviceId, int keyCode, float x, float y) {
		super (eventTime, deviceId);
		this.keyCode = keyCode;
		this.x = x;
		this.y = y;
	}

	/**
	 * The field order after the superclass part must match writeToParcel: key code, then x, then
	 * y.
	 */
	PadMotionEvent(Parcel src) {
		super (src);
		keyCode = src.readInt();
		x = src.readFloat();
		y = src.readFloat();
	}

	public int describeContents() {
		return 0;
	}

	public final int getKeyCode() {
		return keyCode;
	}
	
	public final float getX() {
		return x;
	}
	
	public final float getY() {
		return y;
	}

	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(keyCode);
		dest.writeFloat(x);
		dest.writeFloat(y);
	}
	

}
