/*
 * Stand-in for droid-fu's BetterDefaultActivity: droid-fu is served by no registry, and the app
 * calls nothing of it beyond android.app.Activity.
 */
package com.github.droidfu.activities;

import android.app.Activity;

public class BetterDefaultActivity extends Activity {
}
