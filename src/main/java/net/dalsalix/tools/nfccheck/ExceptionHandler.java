package net.dalsalix.tools.nfccheck;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.android.gms.analytics.Tracker;

import net.dalsalix.tools.nfccheck.service.GoogleAnalyticsService;

/**
 * Catches unexpected exceptions and sends a customized event to the google analytics.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Kept for reporting; only the service is used when an exception arrives.
     */
    private Tracker tracker;
    private Context context;
    private GoogleAnalyticsService service;

    public ExceptionHandler(GoogleAnalyticsService service, Tracker tracker, Context context) {
        this.tracker = tracker;
        this.context = context;
        this.service = service;
    }

    @Override
    public void uncaughtException(final Thread thread, final Throwable exception) {
        // The flag is sent before the toast thread starts, so it goes out even if showing the
        // toast fails.
        service.sendExceptionFlag(exception);

        // A new thread gets its own looper for the toast, which runs for the toast's time; the
        // process then exits with status 1, so the crash never reaches the default handler.
        new Thread() {
            @Override
            public void run() {
                // a toast needs a looper on the calling thread
                Looper.prepare();
                Toast.makeText(context, "Application crashed.", Toast.LENGTH_LONG).show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Looper.myLooper().quit();
                    }
                }, 3500);
                Looper.loop();

                System.exit(1);
            }
        }.start();
    }
}
