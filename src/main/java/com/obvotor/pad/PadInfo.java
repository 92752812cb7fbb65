/*
 * Describes one connected pad as a Parcelable value: identity strings, a mode byte, a mouse byte,
 * a controller id and a map of key codes to down flags. The Parcel constructor and writeToParcel
 * mirror each other field for field, so PadInfo arrays returned by the service can be rebuilt on
 * this side. getName trims a NewGame/Newgame tag that follows other text, and isKeysDown tests a
 * key chord against the key-state map.
 */
package com.obvotor.pad;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class PadInfo implements Parcelable {
	public static final byte MODE_NONE 		= -1;
	public static final byte MODE_DINPUT 	= 0;
	public static final byte MODE_XINPUT 	= 1;
	protected String name 				= "";
	protected String version 			= "";
	protected String type 				= "";
	protected String mac 				= "";
	protected String extra 				= "";
	protected String hardware			= "";
	protected String id					= "";
	protected String factory			= "";
	protected String produceDate		= "";
	protected String uuid				= "";
	/**
	 * Starts at MODE_NONE (-1) until setMode or the Parcel constructor changes it; it is a byte
	 * because it is marshalled with writeByte.
	 */
	protected byte mode					= MODE_NONE;
	protected byte mouse				= -1;
	public static final int CONTROLLERID_NONE = -1;
	protected int controllerId			= CONTROLLERID_NONE;
	/**
	 * Maps key code to down flag; isKeysDown treats a key with no entry as up.
	 */
	protected HashMap<Integer, Boolean> keyStates = new HashMap<Integer, Boolean>();
	
	// For Parcelable
	public static final Parcelable.Creator<PadInfo> CREATOR = new PadInfoCreator();
	
	static class PadInfoCreator implements Parcelable.Creator<PadInfo> {
		public PadInfo createFromParcel(Parcel source) {
			return new PadInfo(source);
		}

		public PadInfo[] newArray(int size) {
			return new PadInfo[size];
		}
	}
	
	protected PadInfo() {
	}
	
	public PadInfo(String name, String version, String type, String mac, String extra) {
		this.name = name;
		this.version = version;
		this.type = type;
		this.mac = mac;
		this.extra = extra;
	}
	
	/**
	 * Must read in exactly the order writeToParcel writes: the key-state map sits between extra
	 * and hardware, and swapping any two reads would shift every later field.
	 */
	PadInfo(Parcel in) {
		name = in.readString();
		version = in.readString();
		type = in.readString();
		mac = in.readString();
		extra = in.readString();
		// A null class loader is enough here because the map holds only boxed Integer keys and
		// Boolean values.
		keyStates = in.readHashMap(null);
		hardware = in.readString();
		id = in.readString();
		factory = in.readString();
		produceDate = in.readString();
		mode = in.readByte();
		mouse = in.readByte();
		uuid = in.readString();
		controllerId = in.readInt();
	}
	
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(version);
		dest.writeString(type);
		dest.writeString(mac);
		dest.writeString(extra);
		dest.writeMap(keyStates);
		dest.writeString(hardware);
		dest.writeString(id);
		dest.writeString(factory);
		dest.writeString(produceDate);
		dest.writeByte(mode);
		dest.writeByte(mouse);
		dest.writeString(uuid);
		dest.writeInt(controllerId);
	}
	
	public int describeContents() {
		return 0;
	}
	
	public String getExtra() {
		return extra;
	}
	
	public void setExtra(String extra) {
		this.extra = extra;
	}
	
	public String getMac() {
		return mac;
	}
	
	/**
	 * Returns the name with a NewGame/Newgame tag and everything after it cut off, unless the name
	 * starts with the tag; for example "PadNewGame01" finds the tag at index 3 and gives "Pad",
	 * while "NewGame01" comes back unchanged. A null name is replaced by "" in the field itself.
	 */
	public String getName() {
		if (name == null) {
			name = "";
		}
		if (name.startsWith("NewGame") || name.startsWith("Newgame")){
			return name;
		}
		
		int index = name.indexOf("NewGame");
		// Index 0 cannot reach here because a leading tag has already returned, so > 0 only
		// matches a tag after other text.
		if (index > 0) {
			return name.substring(0, index);
		}
		// Checked only when NewGame is absent, so a name holding both spellings is always cut at
		// NewGame, even if Newgame comes first.
		index = name.indexOf("Newgame");
		if (index > 0) {
			return name.substring(0, index);
		}
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getType() {
		return type;
	}
	
	public String getVersion() {
		return version;
	}
	
	public void setVersion(String version) {
		this.version = version;
	}
	
	public String getHardware() {
		return hardware;
	}
	
	public void setHardware(String hardware) {
		this.hardware = hardware;
	}
	
	public String getProduceDate() {
		return produceDate;
	}
	
	public void setProduceDate(String produceDate) {
		this.produceDate = produceDate;
	}
	
	public String getID() {
		return id;
	}
	
	public void setID(String id) {
		this.id = id;
	}
	
	public String getFactory() {
		return factory;
	}
	
	public void setFactory(String factory) {
		this.factory = factory;
	}
	
	public int getControllerID() {
		return controllerId;
	}
	
	public void setControllerID(int controllerID) {
		this.controllerId = controllerID;
	}
	
	public byte getMode() {
		return mode;
	}
	
	public void setMode(byte mode) {
		this.mode = mode;
	}
	
	public byte getMouse() {
		return mouse;
	}
	
	public void setMouse(byte mouse) {
		this.mouse = mouse;
	}
	
	public String getUUID() {
		return uuid;
	}

	/**
	 * Returns true only if every key in keyArray is currently marked as down.
	 */
	public boolean isKeysDown(int[] keyArray) {
		// Starts true, so an empty keyArray reports all keys down; the first missing or false
		// entry ends the loop.
		boolean result = true;
		
		for (int key : keyArray) {
			if (!keyStates.containsKey(key) || !keyStates.get(key)) {
				result = false;
				break;
			}
		}
		
		return result;
	}
	
}
