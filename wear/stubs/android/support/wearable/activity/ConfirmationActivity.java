// Stand-in for the Wear support library's ConfirmationActivity (not served): shows the message of
// its extra for a moment, then closes.
package android.support.wearable.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The whole screen is a single TextView. The close is posted on that view with a 1000 ms delay, so
 * it runs on the main thread about a second after onCreate.
 */
public class ConfirmationActivity extends Activity {
    public static final String EXTRA_MESSAGE = "android.support.wearable.activity.extra.MESSAGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        // An intent without the extra gives null, which TextView shows as empty text.
        message.setText(getIntent().getStringExtra(EXTRA_MESSAGE));
        setContentView(message);
        message.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }
}
