package com.galsarel.Wildanimalphotoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsarel.Wildanimalphotoeditor.utils.Const;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/** Drives the app as a user would: starts screens as the app starts them, touches and captures them. */
public abstract class AppTest {

    /** Background tasks run at once; their results reach the screen when the main looper idles. */
    @Before
    public void runTasksAtOnce() {
        // Each task runs on the calling thread at once, so a test never waits on a pool thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Starts the activity that the intent names, with that intent, and lays it out. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) {
        try {
            // The intent must name its class explicitly, since an implicit intent has a null
            // component here.
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start, resume and visible, so its views
            // are laid out.
            T activity = Robolectric.buildActivity(cls, intent).setup().get();
            // screens finish loading within a second
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return activity;
        } catch (ClassNotFoundException e) {
            // A class the intent names but the test cannot load fails the test.
            throw new AssertionError(e);
        }
    }

    /** Starts the activity that the given one started last. */
    protected static <T extends Activity> T next(Activity from) {
        // Each call takes the intent off the queue, so a second call returns the activity started
        // after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        return start(intent);
    }

    protected static void idle() {
        // Runs whatever is due within the next 100 ms, enough for click handlers and short posted
        // delays.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Taps the item at the position in a list that the activity shows. */
    protected static void clickItem(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // The holder is only bound once its row is on screen, so without the scroll the lookup
        // below would be null.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Gives the screen a loaded interstitial, due at its next counted action, that fails to show. */
    protected static void adFailsToShow(Activity screen) {
        try {
            // getDeclaredField looks only at the screen's own class, so the field must be declared
            // there and not on a parent.
            java.lang.reflect.Field ad = screen.getClass().getDeclaredField("mInterstitialAd");
            ad.setAccessible(true);
            ad.set(screen, new InterstitialAd() {
                private FullScreenContentCallback callback;

                @Override
                public void show(Activity activity) {
                    // The failure reaches the callback the screen set, after show() returns, once
                    // the main looper runs.
                    new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToShowFullScreenContent(new AdError("Failed to show")));
                }

                @Override
                public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                    this.callback = callback;
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // The counter is static, so it carries into later screens and tests until something resets
        // it.
        Const.Ad_Ctr = 5;
    }

    protected static Dialog latestDialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /** A finger put down at the first point, moved through the others, and lifted at the last. */
    protected static void drag(View view, float... xy) {
        // Events are spaced 10 ms per value, so six values give moves at t + 20 and t + 40 and the
        // lift at t + 60.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        // The values must come in x, y pairs, and there must be at least one pair. One pair is a
        // tap: down and up at the same point.
        for (int i = 2; i < xy.length; i += 2) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + xy.length * 10, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
        idle();
    }

    /** A photo of two halves, red on the left and blue on the right. */
    protected static Bitmap photo(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.RED);
        // The right half starts at width / 2, so a width of 60 gives red columns 0 to 29 and blue
        // columns 30 to 59.
        canvas.clipRect(width / 2, 0, width, height);
        canvas.drawColor(Color.BLUE);
        return bitmap;
    }

    protected static File writePng(Bitmap bitmap, File file) throws IOException {
        // The file must have a parent directory, since getParentFile() is null for a bare name.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality, so pixels read back exactly as written.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    protected static Bitmap shown(ImageView view) {
        // The view must show a BitmapDrawable; any other drawable fails the cast.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    protected static void screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // A window that has not been laid out has no size, and a bitmap of width 0 cannot be made,
        // so no file is written.
        if (root.getWidth() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory unless the buildDir property names another.
        writePng(bitmap, new File(System.getProperty("buildDir", "target"), "screens/" + name + ".png"));
    }
}
