package com.obvotor.pad;

import com.obvotor.pad.PadKeyEvent;
import com.obvotor.pad.PadMotionEvent;
import com.obvotor.pad.PadStateEvent;

interface IPadCallback {
	void onKeyEvent(in PadKeyEvent event);
	void onMotionEvent(in PadMotionEvent event);
	void onStateEvent(in PadStateEvent event);
}
