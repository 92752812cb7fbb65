/*
 * Holds an event's time and device id. The Parcel constructor must read them in writeToParcel's
 * order, the long first and then the int.
 */
package com.obvotor.pad;

import android.os.Parcel;

public class BaseEvent {

	final long eventTime;
	final int deviceId;

	public BaseEvent(long eventTime, int deviceId) {
		this.eventTime = eventTime;
		this.deviceId = deviceId;
	}

	BaseEvent(Parcel src) {
		eventTime = src.readLong();
		deviceId = src.readInt();
	}

	public final long getEventTime() {
		return eventTime;
	}

	public final int getDeviceId() {
		return deviceId;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(eventTime);
		dest.writeInt(deviceId);
	}
}
