package com.jallenia.life;

import android.app.Activity;

/**
 * Plain activity instance that Global keeps; it is made with new, never started.
 */
public class BapuActivity extends Activity {
}
