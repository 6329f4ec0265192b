/*
 * Stand-in for androidx.appcompat's AppCompatActivity: appcompat is served only as an Android archive
 * that this Maven build cannot resolve or compile. The activities use nothing of it beyond Activity.
 */
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
