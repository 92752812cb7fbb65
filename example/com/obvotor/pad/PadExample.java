/*
 * Runs a game's use of the library under Robolectric, printing what happens. First it registers
 * PadService as the bound service for the IPadCommand action. It then sets a listener on
 * PadServiceBinder with a main-looper Handler, connects two pads and sends events through
 * PadService. Idling the main looper delivers the posted calls to PrintingListener, which prints
 * and records them. It then prints the results of the binder's queries and shows that
 * removeListener stops further calls. install runs before getInstance, here and in the tests.
 */
package com.obvotor.pad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * A game app using the library, with the stand-in PadService as the gamepad service app.
 * Run: mvn -B -q test -Dtest=PadExample
 */
@RunWith(RobolectricTestRunner.class)
public class PadExample {
	/**
	 * One ComponentName ties together the package-manager entry, the intent filter and the bind
	 * mapping below, so all three must use this same value.
	 */
	static final ComponentName SERVICE = new ComponentName("com.obvotor.padservice", PadService.class.getName());

	/** The host's part: installs the stand-in as the service for the action com.obvotor.pad.IPadCommand. */
	static PadService install(Context context) {
		ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
		packageManager.addServiceIfNotPresent(SERVICE);
		// With the action set to the IPadCommand class name, an intent for that action resolves to
		// SERVICE.
		packageManager.addIntentFilterForService(SERVICE, new IntentFilter(IPadCommand.class.getName()));
		PadService service = new PadService();
		// Binding to SERVICE hands back the binder from onBind, which ignores its intent. So calls
		// through the binder reach the same PadService object returned here, and its connectPad
		// and send calls are what the binder sees.
		shadowOf((Application) context.getApplicationContext()).setComponentNameAndServiceForBindService(SERVICE, service.onBind(null));
		return service;
	}

	/**
	 * Runs every task queued on the main looper, such as Handler deliveries; without it, posted
	 * listener calls stay queued and calls stays empty.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The game's listener: prints each call and keeps it. */
	static class PrintingListener implements ControllerListener {
		/**
		 * Calls are kept in arrival order, and the tests compare this whole list.
		 */
		final List<String> calls = new ArrayList<String>();

		void print(String call, BaseEvent event) {
			System.out.println("pad " + event.getDeviceId() + ": " + call);
			calls.add(call);
		}

		/**
		 * Action 0 events end up here and action 1 events in onKeyUp, as the tests expect.
		 */
		public void onKeyDown(int keyCode, PadKeyEvent event) {
			print("onKeyDown " + keyCode, event);
		}

		public void onKeyUp(int keyCode, PadKeyEvent event) {
			print("onKeyUp " + keyCode, event);
		}

		/**
		 * Per PadServiceBinderTest, a key event with action -1 arrives here with its pressure
		 * rather than as a down or up.
		 */
		public void onKeyPressure(int keyCode, float pressure, PadKeyEvent event) {
			print("onKeyPressure " + keyCode + " " + pressure, event);
		}

		public void onLeftStick(float x, float y, PadMotionEvent event) {
			print("onLeftStick " + x + " " + y, event);
		}

		public void onRightStick(float x, float y, PadMotionEvent event) {
			print("onRightStick " + x + " " + y, event);
		}

		/**
		 * The mac is filled in by PadService.sendState from the sending pad's PadInfo, so it shows
		 * 66:77:88:99:AA:BB for pad 2 below.
		 */
		public void onStateEvent(PadStateEvent event) {
			print("onStateEvent " + event.getState() + " " + event.getAction() + " " + event.getMac(), event);
		}
	}

	@Test
	public void run() throws RemoteException {
		Context context = RuntimeEnvironment.getApplication();
		PadService pads = install(context);

		PadServiceBinder binder = PadServiceBinder.getInstance(context);
		PrintingListener listener = new PrintingListener();
		// The listener calls are posted to the main looper, so they run during idle(). This idle
		// also lets setListener finish its setup before events are sent.
		binder.setListener(listener, new Handler(Looper.getMainLooper()));
		idle();

		// getName cuts the NewGame suffix, so getPadList later prints "1 Pad One".
		pads.connectPad(1, new PadInfo("Pad OneNewGame", "1.0", "gamepad", "00:11:22:33:44:55", ""));
		pads.connectPad(2, new PadInfo("Pad Two", "1.0", "gamepad", "66:77:88:99:AA:BB", ""));
		long time = SystemClock.uptimeMillis();
		// Action 0 marks a key down and 1 marks it up, so pad 1 ends with A down and B up. R2 with
		// action -1 only reports pressure and is not recorded as down or up.
		pads.sendKey(new PadKeyEvent(time, 1, KeyEvent.KEYCODE_BUTTON_A, 0, 1f));
		pads.sendKey(new PadKeyEvent(time, 1, KeyEvent.KEYCODE_BUTTON_B, 0, 1f));
		pads.sendKey(new PadKeyEvent(time, 1, KeyEvent.KEYCODE_BUTTON_B, 1, 0f));
		pads.sendKey(new PadKeyEvent(time, 2, KeyEvent.KEYCODE_BUTTON_R2, -1, 0.5f));
		// Key code 200 goes to onLeftStick and 201 to onRightStick.
		pads.sendMotion(new PadMotionEvent(time, 1, 200, 0.5f, -0.25f));
		pads.sendMotion(new PadMotionEvent(time, 2, 201, -1f, 1f));
		pads.sendState(new PadStateEvent(time, 2, 1, 0));
		idle();

		for (PadInfo pad : binder.getPadList()) {
			System.out.println("getPadList: " + pad.getControllerID() + " " + pad.getName());
		}
		// isKeysDown is true only when every listed key is down: A alone gives true, while A with
		// B gives false because B was released above.
		System.out.println("isKeysDown(1, A) " + binder.isKeysDown(1, new int[] {KeyEvent.KEYCODE_BUTTON_A}));
		System.out.println("isKeysDown(1, A, B) " + binder.isKeysDown(1, new int[] {KeyEvent.KEYCODE_BUTTON_A, KeyEvent.KEYCODE_BUTTON_B}));
		// A pad id with no connected pad, such as 9, gives false for both setVibrate and setLight.
		System.out.println("setVibrate(1) " + binder.setVibrate(1, 0.5f, 0.5f) + ", setVibrate(9) " + binder.setVibrate(9, 0.5f, 0.5f));
		System.out.println("setLight(2) " + binder.setLight(2, (byte) 255, (byte) 0, (byte) 0) + ", setLight(9) " + binder.setLight(9, (byte) 255, (byte) 0, (byte) 0));

		binder.removeListener();
		idle();
		// The count is taken after the idle that follows removeListener, so only calls from the
		// key sent afterwards are counted; 0 is printed when unregistering worked.
		int before = listener.calls.size();
		pads.sendKey(new PadKeyEvent(time, 1, KeyEvent.KEYCODE_BUTTON_A, 1, 0f));
		idle();
		System.out.println("after removeListener, calls that arrived: " + (listener.calls.size() - before));
	}
}
