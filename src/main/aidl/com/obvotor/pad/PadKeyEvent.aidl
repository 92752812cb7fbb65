package com.obvotor.pad;

parcelable PadKeyEvent;
