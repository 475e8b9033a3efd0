/*
 * An empty Activity subclass that adds no behavior of its own.
 */
package com.neusoft.snap.sevenipr;

import android.app.Activity;

public class WBShareActivity extends Activity {
}
