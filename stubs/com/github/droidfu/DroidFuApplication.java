/*
 * Stand-in for droid-fu's DroidFuApplication: droid-fu is served by no registry, and the app calls
 * nothing of it beyond android.app.Application.
 */
package com.github.droidfu;

import android.app.Application;

public class DroidFuApplication extends Application {
}
