/*
 * Checks that the pad events and PadInfo keep every field across a Parcel write and read. The copy
 * helper writes an object, rewinds the parcel and rebuilds the object through its CREATOR. The
 * last test pins down how getName trims a NewGame suffix.
 */
package com.obvotor.pad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

	static <T> T copy(Parcelable source, Parcelable.Creator<T> creator) {
		Parcel parcel = Parcel.obtain();
		source.writeToParcel(parcel, 0);
		// Writing leaves the position at the end of the data, so without rewinding to 0
		// createFromParcel would read nothing it wrote.
		parcel.setDataPosition(0);
		return creator.createFromParcel(parcel);
	}

	@Test
	public void eventsSurviveParcel() {
		PadKeyEvent key = copy(new PadKeyEvent(11L, 2, 96, -1, 0.5f), PadKeyEvent.CREATOR);
		assertEquals(11L, key.getEventTime());
		assertEquals(2, key.getDeviceId());
		assertEquals(96, key.getKeyCode());
		assertEquals(-1, key.getAction());
		assertEquals(0.5f, key.getPressure(), 0f);

		PadMotionEvent motion = copy(new PadMotionEvent(12L, 3, 201, 0.25f, -1f), PadMotionEvent.CREATOR);
		// A float holds 12, 3 and 201 exactly, so comparing everything as floats with zero
		// tolerance is exact.
		assertArrayEquals(new float[] {12L, 3, 201, 0.25f, -1f},
				new float[] {motion.getEventTime(), motion.getDeviceId(), motion.getKeyCode(), motion.getX(), motion.getY()}, 0f);

		PadStateEvent state = new PadStateEvent(13L, 4, 1, 2);
		// The mac is set before copying, so the check below shows it is written to the parcel and
		// read back.
		state.setMac("00:11:22:33:44:55");
		state = copy(state, PadStateEvent.CREATOR);
		assertArrayEquals(new long[] {13L, 4, 1, 2}, new long[] {state.getEventTime(), state.getDeviceId(), state.getState(), state.getAction()});
		assertEquals("00:11:22:33:44:55", state.getMac());
	}

	@Test
	public void padInfoSurvivesParcel() {
		PadInfo pad = new PadInfo("Pad", "1.2", "gamepad", "00:11", "extra");
		pad.setHardware("hw");
		pad.setID("id");
		pad.setFactory("factory");
		pad.setProduceDate("2026-01-01");
		pad.setMode(PadInfo.MODE_XINPUT);
		pad.setMouse((byte) 1);
		// uuid has no setter in this test and is assigned directly.
		pad.uuid = "uuid";
		pad.setControllerID(3);
		// Key 96 down and 97 up: {96} gives true, {96, 97} false because 97 is up, and {98} false
		// because a key with no entry counts as not down.
		pad.keyStates.put(96, true);
		pad.keyStates.put(97, false);

		PadInfo copy = copy(pad, PadInfo.CREATOR);
		assertArrayEquals(new String[] {"Pad", "1.2", "gamepad", "00:11", "extra", "hw", "id", "factory", "2026-01-01", "uuid"},
				new String[] {copy.getName(), copy.getVersion(), copy.getType(), copy.getMac(), copy.getExtra(), copy.getHardware(),
						copy.getID(), copy.getFactory(), copy.getProduceDate(), copy.getUUID()});
		assertEquals(PadInfo.MODE_XINPUT, copy.getMode());
		assertEquals(1, copy.getMouse());
		assertEquals(3, copy.getControllerID());
		assertTrue(copy.isKeysDown(new int[] {96}));
		assertFalse(copy.isKeysDown(new int[] {96, 97}));
		assertFalse(copy.isKeysDown(new int[] {98}));
	}

	@Test
	public void getNameCutsNewGameSuffix() {
		// The test expects a trailing "NewGame" to be cut, and also "Newgame2", so the match
		// ignores case and drops what follows it. A name that only starts with NewGame keeps all
		// of it.
		assertEquals("Pad", new PadInfo("PadNewGame", "", "", "", "").getName());
		assertEquals("Pad", new PadInfo("PadNewgame2", "", "", "", "").getName());
		assertEquals("NewGame Pad", new PadInfo("NewGame Pad", "", "", "", "").getName());
		assertEquals("Pad", new PadInfo("Pad", "", "", "", "").getName());
	}
}
