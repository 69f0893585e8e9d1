/*
 * Turns network callbacks into events in the UploadTest's own recorder. Both callbacks share one
 * format and differ only in the event name.
 */
package com.raltatia.datacollection.measurements.speedtest.upload;

import com.raltatia.datacollection.measurements.Event;
import com.raltatia.datacollection.utils.NetworkType;
import com.raltatia.datacollection.utils.OnNetworkChangedListener;

/**
 * Records each detected or changed network as an event with TYPE and SUBTYPE, timed from the
 * test's start.
 */
public class UploadNetworkListener implements OnNetworkChangedListener {
	public final UploadTest uploadTest;

	public UploadNetworkListener(UploadTest uploadTest) {
		super();
		this.uploadTest = uploadTest;
	}

	@Override
	public void onNetworkDetected(NetworkType networkType) {
		recordNetworkEvent("NETWORK_DETECTED", networkType);
	}

	@Override
	public void onNetworkChanged(NetworkType networkType) {
		recordNetworkEvent("NETWORK_CHANGED", networkType);
	}

	public final void recordNetworkEvent(String name, NetworkType networkType) {
		final Event.Extra typeExtra = new Event.Extra("TYPE", networkType.type);
		final Event.Extra subtypeExtra = new Event.Extra("SUBTYPE",
				networkType.subtype);
		// Timestamped with uploadTest.getElapsedTime(), so these events share a time base with the
		// rest of the test's log; TYPE and SUBTYPE come from networkType's type and subtype
		// fields.
		uploadTest.eventRecorder.recordEvent(name, new Event.Extra[] {
				typeExtra, subtypeExtra }, uploadTest.getElapsedTime());
	}
}
