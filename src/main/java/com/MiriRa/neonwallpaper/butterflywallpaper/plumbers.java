/*
 * Counts down whole seconds on screen, then returns RESULT_OK to the caller. The start count and
 * the heading come from intent extras, and each tick reposts itself on the handler one second
 * later.
 */
package com.MiriRa.neonwallpaper.butterflywallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

/**
 * Countdown before an ad. Shows the "dominican" text and the seconds left of "vallabhesvara",
 * then returns RESULT_OK; left early it returns the default RESULT_CANCELED.
 */
public class plumbers extends Activity {

    long secondsLeft;
    TextView seconds;
    final Handler handler = new Handler();

    final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Stops the chain once the screen is closing, so leaving early keeps the default
            // RESULT_CANCELED.
            if (isFinishing()) {
                return;
            }
            if (secondsLeft <= 0) {
                setResult(Activity.RESULT_OK);
                finish();
                return;
            }
            seconds.setText(String.valueOf(secondsLeft));
            secondsLeft--;
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plumbers);
        ((TextView) findViewById(R.id.dominican)).setText(getIntent().getStringExtra("dominican"));
        seconds = findViewById(R.id.vallabhesvara);
        secondsLeft = getIntent().getLongExtra("vallabhesvara", 0);
        // Runs the first tick at once. With 3 the screen shows 3, then 2 and 1 after one and two
        // seconds, and it finishes at three; with 0 it finishes here.
        tick.run();
    }
}
