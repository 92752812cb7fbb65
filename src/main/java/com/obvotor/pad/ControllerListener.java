/*
 * Receives gamepad input from PadServiceBinder: key down, key up and pressure changes, left and
 * right stick motion, and controller state events.
 */
package com.obvotor.pad;

public interface ControllerListener {
	void onKeyDown(int keyCode, PadKeyEvent event);
	void onKeyUp(int keyCode, PadKeyEvent event);
	void onKeyPressure(int keyCode, float pressure, PadKeyEvent event);
	void onLeftStick(float x, float y, PadMotionEvent event);
	void onRightStick(float x, float y, PadMotionEvent event);
	void onStateEvent(PadStateEvent event);
}
