/*
 * Drives the app's first launch end to end under Robolectric against the local API server:
 * MainActivity finishes, one sync runs by hand, and the Home activity it started is opened. Once
 * Home's first list has loaded, the test prints every non-empty text on screen and renders the
 * window to a PNG under target.
 */
package com.galvotor;

import static org.robolectric.Shadows.shadowOf;

import android.content.SyncResult;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvotor.activities.HomeActivity;
import com.galvotor.activities.MainActivity;
import com.galvotor.api.config.ApiConfigImpl;
import com.galvotor.config.Config;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.server.ApiServer;
import com.galvotor.syncadapters.BaseSyncAdapter;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start example: the app as a first-time user sees it, from MainActivity to Home. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void start() throws Exception {
        // Started before any activity so the app's first requests have a server to reach.
        ApiServer server = ApiServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity finishing marks that it has handed off to the next screen.
        TestApp.await(main::isFinishing);
        // The start turned automatic sync on: Android's sync manager now runs the adapter
        new BaseSyncAdapter(main, true).onPerformSync(new Config(main).getAccount(), new Bundle(),
                ConferenceProvider.AUTHORITY, null, new SyncResult());
        // Home is built from the intent MainActivity recorded as started, so it gets the same
        // extras a real launch would.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TestApp.await(() -> !home.getSupportFragmentManager().getFragments().isEmpty());
        // Called only to block until the first fragment's list cursor has loaded; the joined row
        // text is discarded.
        TestApp.rows((ListFragment) home.getSupportFragmentManager().getFragments().get(0));
        View root = home.getWindow().getDecorView();
        printTexts(root);
        // The decor view has been measured by setup(), so its width and height give the full
        // window size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/app-start.png"));
        server.stop();
        // Cleared after stopping the server so later tests in the same JVM do not inherit this
        // run's API URL.
        System.clearProperty(ApiConfigImpl.API_URL_PROPERTY);
    }

    /**
     * Walks the view tree depth-first, printing parent text before its children's.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        // The instanceof check sits in the loop condition, so a leaf view skips the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
