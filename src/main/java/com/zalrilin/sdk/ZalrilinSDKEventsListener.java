/*
 * Receives page events from ZalrilinSDK: code 1 with login extras, code 2 with an empty Intent.
 */
package com.zalrilin.sdk;

import android.content.Intent;

public interface ZalrilinSDKEventsListener {

	void onEventDispatch(int code, Intent data);
}
