package dev.solviza;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * What the app's tests share: the statics as a new process has them, an afternoon clock unless a
 * test picks the hour, and the app opened and followed as its user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void newProcess() {
        MainActivity.First = 1;
        MainActivity.rand = false;
        MainActivity.frase = "Shake";
        MainActivity.DefaultLanguage = "en";
        MainActivity.Not_on = false;
        Info.dark_on = 0;
        atHour(15);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * Moves the default time zone so that MainActivity reads half past this hour.
     */
    static void atHour(int hour) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int minutes = utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE);
        TimeZone.setDefault(new SimpleTimeZone((hour * 60 + 30 - minutes) * 60000, "test"));
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static void save(String file, String key, int value) {
        context().getSharedPreferences(file, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    static int saved(String file, String key) {
        return context().getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, -1);
    }

    /**
     * Opens the launcher activity as the home screen does.
     */
    static MainActivity launch() {
        Intent intent = context().getPackageManager().getLaunchIntentForPackage("dev.solviza");
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * A later launch: the welcome screen was shown before.
     */
    static MainActivity relaunch() {
        save("First", "Start_it", 0);
        return launch();
    }

    /**
     * Opens the activity that this one started last, checking that it is of the given class.
     */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent chooserTarget(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, target.getAction());
        assertEquals("text/plain", target.getType());
        return target;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int background(Activity activity, int id) {
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    static int image(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
