/*
 * Checks the home activity end to end under Robolectric: the first-run welcome, the card drawn by
 * tap, shake or the welcome's start button, phrase lists by language, sharing, the daily
 * notification window and the logo's actions. Tests start from AppTestSupport's fresh statics and
 * afternoon clock, launch through relaunch unless the welcome screen is under test, and inspect
 * views, started intents and the shadow sensor and notification managers. Shake tests add an
 * accelerometer before launching and feed readings through the shadow, so AccelerometerManager's
 * threshold and one-second window decide what counts.
 */
package dev.solviza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;

import java.util.Arrays;
import java.util.List;

public class MainActivityTest extends AppTestSupport {

    /**
     * Every colour the card may take; assertCardDrawn passes only if the background matches one,
     * so a colour added to the app must be added here.
     */
    private static final int[] COLOURS = {R.color.rosa_chiaro, R.color.verde_acqua,
            R.color.giallo_pallido, R.color.rosa, R.color.azzurrino_pallido, R.color.giallo_vivo,
            R.color.verde_menta_chiaro, R.color.verde_menta, R.color.verde_chiaro, R.color.lilla,
            R.color.rosso_vivo, R.color.azzurrino_scuro, R.color.verde_scuro,
            R.color.rosa_semiscuro, R.color.terracotta, R.color.blu, R.color.lilla_grigio,
            R.color.verde_scuro_marino, R.color.vino_chiaro, R.color.verde_scuro1,
            R.color.viola_chiaro, R.color.deep_blue, R.color.viola, R.color.carta_zucc,
            R.color.vino, R.color.Blu_vivo, R.color.Rose, R.color.acqua_marina, R.color.Katydid};

    private static final List<String> EN = Arrays.asList(aphorism.phrases_en);

    private static void assertCardDrawn(MainActivity main, List<String> phrases) {
        assertTrue(phrases.contains(text(main, R.id.Phrase)));
        boolean known = false;
        for (int colour : COLOURS) {
            known |= main.getColor(colour) == background(main, R.id.Card_layout);
        }
        assertTrue("card colour is one of the list", known);
        // A drawn card also shows Send, which is hidden at start as the first test checks.
        assertTrue(visible(main, R.id.Send));
    }

    @Test
    public void startShowsHomeScreenWithPlaceholder() {
        MainActivity main = relaunch();

        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.placeholder), text(main, R.id.Phrase));
        assertTrue(visible(main, R.id.solviza_button));
        assertFalse(visible(main, R.id.Send));
        assertEquals(main.getColor(R.color.colorPrimary), background(main, R.id.main));
    }

    @Test
    public void savedDarkThemeColoursHomeScreen() {
        save("DarkMode", "Dark_on", 1);

        MainActivity main = relaunch();

        assertEquals(main.getColor(R.color.Dark), background(main, R.id.main));
    }

    @Test
    public void welcomeScreenOnlyOnFirstRun() {
        // Preferences start empty in each test, so this plain launch is a first run and must open
        // the welcome screen and store Start_it as 0.
        follow(launch(), Start.class);
        assertEquals(0, saved("First", "Start_it"));

        // First is reset as a new process would have it, so the saved 0 alone must keep the second
        // launch from starting the welcome screen.
        MainActivity.First = 1;
        assertNull(shadowOf(launch()).getNextStartedActivity());
    }

    @Test
    public void startButtonShowsPhraseThatSendShares() {
        Start start = follow(launch(), Start.class);

        click(start, R.id.StartB);
        MainActivity main = follow(start, MainActivity.class);

        assertCardDrawn(main, EN);
        click(main, R.id.Send);
        assertEquals(text(main, R.id.Phrase),
                chooserTarget(main).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void tapOnCardDrawsPhraseAndColour() {
        MainActivity main = relaunch();

        click(main, R.id.Card_layout);

        assertCardDrawn(main, EN);
    }

    @Test
    public void phraseListFollowsDeviceLanguage() {
        MainActivity.DefaultLanguage = "it";
        MainActivity main = relaunch();
        click(main, R.id.Card_layout);
        assertCardDrawn(main, Arrays.asList(aphorism.phrases_it));

        // No list for German: the phrase that was drawn stays.
        String before = text(main, R.id.Phrase);
        MainActivity.DefaultLanguage = "de";
        click(main, R.id.Card_layout);
        assertEquals(before, text(main, R.id.Phrase));
    }

    private static SensorManager sensors() {
        return (SensorManager) context().getSystemService(Context.SENSOR_SERVICE);
    }

    private static void readings(float... xs) {
        Sensor accelerometer = sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        for (float x : xs) {
            // Each reading varies only x with gravity fixed on z, so the change between readings
            // is just the difference in x.
            shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer)
                    .setValues(new float[]{x, 0f, SensorManager.GRAVITY_EARTH})
                    .build());
        }
    }

    @Test
    public void shakeDrawsPhraseAndStillPhoneDoesNot() {
        // The accelerometer is added before launch so the activity finds one and registers;
        // noAccelerometerNoListening covers the opposite case.
        shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        MainActivity main = relaunch();

        // Changes of at most 0.2 m/s^2 stay far below the shake threshold of 1.5 g, about 14.7
        // m/s^2.
        readings(0f, 0.2f, 0f, 0.1f);
        assertEquals(main.getString(R.string.placeholder), text(main, R.id.Phrase));
        assertFalse(visible(main, R.id.Send));

        // The jump from 0.1 to 20 is 19.9 m/s^2, above about 14.7, so the first of these readings
        // already counts as a shake.
        readings(20f, -20f, 20f, -20f);
        assertCardDrawn(main, EN);
    }

    @Test
    public void shakeReachesOnlyTheActivityOnScreen() {
        shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        MainActivity first = relaunch();
        // AccelerometerManager keeps one registration, so listening again for this activity only
        // redirects readings to it.
        ActivityController<MainActivity> second =
                Robolectric.buildActivity(MainActivity.class).setup();

        // Paused, the app stops listening; resumed, it listens again.
        second.pause();
        assertTrue(shadowOf(sensors()).getListeners().isEmpty());
        second.resume();
        // A fresh registration has no previous reading, so 0 only sets the baseline and 20 is
        // compared with it: 20 exceeds 14.7 and counts as one shake.
        readings(0f, 20f);

        // One listener shows that the resume registered once, not alongside the first activity's
        // registration.
        assertEquals(1, shadowOf(sensors()).getListeners().size());
        assertFalse(visible(first, R.id.Send));
        assertCardDrawn(second.get(), EN);
    }

    @Test
    public void noAccelerometerNoListening() {
        relaunch();

        assertTrue(shadowOf(sensors()).getListeners().isEmpty());
    }

    @Test
    public void sendSharesPhraseOnCard() {
        MainActivity main = relaunch();
        click(main, R.id.Card_layout);

        click(main, R.id.Send);

        assertEquals(text(main, R.id.Phrase),
                chooserTarget(main).getStringExtra(Intent.EXTRA_TEXT));
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void morningLaunchPostsDailyPhrase() {
        // Half past twelve lies inside the window tested below.
        atHour(12);

        MainActivity main = relaunch();

        Notification notification = notifications().getNotification(0);
        assertEquals(main.getText(R.string.daily), notification.extras.getCharSequence(Notification.EXTRA_TITLE));
        String phrase = notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        assertTrue(EN.contains(phrase));
        assertEquals(phrase, notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals("Phrases", notification.getChannelId());
        assertTrue(notifications().getNotificationChannels().stream()
                .anyMatch(channel -> channel.getId().equals("Phrases")));
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // The notified phrase is not put on the card, which keeps the placeholder.
        assertEquals(main.getString(R.string.placeholder), text(main, R.id.Phrase));
    }

    @Test
    public void notificationOnlyFromEightToOne() {
        atHour(7);
        relaunch();
        atHour(13);
        relaunch();
        // Half past seven and half past one both fall outside, so zero after two launches proves
        // neither posted.
        assertEquals(0, notifications().size());

        atHour(8);
        relaunch();
        // Half past eight lies inside, and exactly one notification shows only this launch posted.
        assertEquals(1, notifications().size());
    }

    @Test
    public void logoOpensInfoAndLongPressShowsHint() {
        MainActivity main = relaunch();

        click(main, R.id.solviza_button);
        follow(main, Info.class);

        main.findViewById(R.id.solviza_button).performLongClick();
        assertEquals(main.getString(R.string.aphorismasing), ShadowToast.getTextOfLatestToast());
    }
}
