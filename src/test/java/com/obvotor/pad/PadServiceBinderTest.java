/*
 * Tests PadServiceBinder against PadService, using PadExample's install, idle and
 * PrintingListener. Each test starts from a reset singleton, a new PadService and pad 1 already
 * connected. Tests pass either a main-looper Handler, where calls arrive only after idle(), or
 * null, where calls arrive synchronously inside the send.
 */
package com.obvotor.pad;

import static com.obvotor.pad.PadExample.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PadServiceBinderTest {
	private final PadExample.PrintingListener listener = new PadExample.PrintingListener();
	private PadService pads;
	private PadServiceBinder binder;

	@Before
	public void setUp() {
		// Clearing the cached instance makes getInstance build a binder for this test's
		// PadService; otherwise it would keep the one bound to an earlier test's service.
		PadServiceBinder.instance = null;
		Context context = RuntimeEnvironment.getApplication();
		pads = PadExample.install(context);
		pads.connectPad(1, new PadInfo("Pad", "1.0", "gamepad", "00:11", ""));
		binder = PadServiceBinder.getInstance(context);
	}

	/**
	 * The idle lets setListener complete on the main looper before any event is sent.
	 */
	private void listen(Handler handler) {
		binder.setListener(listener, handler);
		idle();
	}

	@Test
	public void keyEventsGoThroughTheHandler() throws RemoteException {
		listen(new Handler(Looper.getMainLooper()));
		pads.sendKey(new PadKeyEvent(0, 1, 96, 0, 1f));
		pads.sendKey(new PadKeyEvent(0, 1, 96, 1, 0f));
		pads.sendKey(new PadKeyEvent(0, 1, 97, -1, 0.5f));
		// Nothing arrives yet, because each call waits on the main looper until the idle below.
		assertTrue(listener.calls.isEmpty());
		idle();
		assertEquals(Arrays.asList("onKeyDown 96", "onKeyUp 96", "onKeyPressure 97 0.5"), listener.calls);
	}

	@Test
	public void keyEventsArriveDirectlyWithoutHandler() throws RemoteException {
		// With no Handler, the listener runs inside sendKey itself, so no idle is needed before
		// the check.
		listen(null);
		pads.sendKey(new PadKeyEvent(0, 1, 96, 0, 1f));
		assertEquals(Arrays.asList("onKeyDown 96"), listener.calls);
	}

	@Test
	public void stickEventsGoByKeyCode() throws RemoteException {
		listen(null);
		pads.sendMotion(new PadMotionEvent(0, 1, 200, 0.5f, -0.5f));
		pads.sendMotion(new PadMotionEvent(0, 1, 201, -1f, 1f));
		// Key code 202 is neither stick, so it produces no call and the list holds only two
		// entries.
		pads.sendMotion(new PadMotionEvent(0, 1, 202, 1f, 1f));
		assertEquals(Arrays.asList("onLeftStick 0.5 -0.5", "onRightStick -1.0 1.0"), listener.calls);
	}

	@Test
	public void stateEventsArrive() throws RemoteException {
		listen(null);
		pads.sendState(new PadStateEvent(0, 1, 1, 0));
		// The mac 00:11 comes from pad 1's PadInfo, copied into the event by sendState.
		assertEquals(Arrays.asList("onStateEvent 1 0 00:11"), listener.calls);
	}

	@Test
	public void queriesAreAnsweredByTheBoundService() throws RemoteException {
		// Before listen and its idle, every query gives null or false even though pad 1 is
		// connected.
		assertNull(binder.getPadList());
		assertFalse(binder.isKeysDown(1, new int[0]));
		assertFalse(binder.setVibrate(1, 1f, 1f));
		assertFalse(binder.setLight(1, (byte) 1, (byte) 1, (byte) 1));

		listen(null);
		pads.sendKey(new PadKeyEvent(0, 1, 96, 0, 1f));
		// The pads map keeps insertion order, so the returned array matches its values in order.
		assertArrayEquals(pads.pads.values().toArray(), binder.getPadList());
		assertTrue(binder.isKeysDown(1, new int[] {96}));
		// Key 97 was never pressed, so asking for 96 and 97 together gives false.
		assertFalse(binder.isKeysDown(1, new int[] {96, 97}));
		assertTrue(binder.setVibrate(1, 1f, 1f));
		assertFalse(binder.setVibrate(2, 1f, 1f));
		assertTrue(binder.setLight(1, (byte) 1, (byte) 1, (byte) 1));
		assertFalse(binder.setLight(2, (byte) 1, (byte) 1, (byte) 1));
	}

	@Test
	public void removeListenerUnregisters() throws RemoteException {
		listen(new Handler(Looper.getMainLooper()));
		binder.removeListener();
		idle();
		// An empty map shows that unRegisterCallback received the same package name and callback
		// that registerCallback stored.
		assertTrue(pads.callbacks.isEmpty());
		pads.sendKey(new PadKeyEvent(0, 1, 96, 0, 1f));
		idle();
		assertTrue(listener.calls.isEmpty());
	}
}
