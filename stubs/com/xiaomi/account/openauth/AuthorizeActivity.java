// Stand-in for the Xiaomi OAuth SDK's AuthorizeActivity: the screen that hosts authorization.
package com.xiaomi.account.openauth;

import android.app.Activity;

public class AuthorizeActivity extends Activity {
}
