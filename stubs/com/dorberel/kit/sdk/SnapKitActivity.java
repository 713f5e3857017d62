// Stand-in for Snap Kit's SnapKitActivity, the activity Snapchat's redirect opens; here sign-in completes at once.
package com.dorberel.kit.sdk;

import android.app.Activity;

public class SnapKitActivity extends Activity {
}
