/*
 * Immutable state event that adds a state, an action and a MAC string to BaseEvent's time and
 * device id, marshalled as a Parcelable and handed unchanged to onStateEvent.
 */
package com.obvotor.pad;

import android.os.Parcel;
import android.os.Parcelable;

public class PadStateEvent extends BaseEvent implements Parcelable {

	final int state;
	final int action;
    /**
     * The public constructor does not set it, so it stays "" unless setMac is called or a Parcel
     * supplies a value.
     */
    protected String mac 				= "";
	
	// For Parcelable
	public static final Parcelable.Creator<PadStateEvent> CREATOR = new PadStateEventCreator();
	
	static class PadStateEventCreator implements Parcelable.Creator<PadStateEvent> {
		public PadStateEvent createFromParcel(Parcel source) {
			return new PadStateEvent(source);
		}

		public PadStateEvent[] newArray(int size) {
			return new PadStateEvent[size];
		}
	}

	public PadStateEvent(long eventTime, int deviceId, int state, int action) {
		super (eventTime, deviceId);
		this.state = state;
		this.action = action;
	}

	/**
	 * Reads in writeToParcel's order after the superclass fields: state, action, then mac.
	 */
	PadStateEvent(Parcel src) {
		super (src);
		state = src.readInt();
		action = src.readInt();
		mac = src.readString();
	}

	public int describeContents() {
		return 0;
	}

	public final int getAction() {
		return action;
	}

	public final int getState() {
		return state;
	}
	
	public String getMac() {
		return mac;
	}
	
	public void setMac(String mac) {
		this.mac = mac;
	}
	

	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(state);
		dest.writeInt(action);
		dest.writeString(mac);
	}
	

}
