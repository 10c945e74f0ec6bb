/*
 * Drives the info screen under Robolectric: its dark-theme switch and the theme saved in
 * preferences, the version line, the link and share buttons, and the way back home. Each test
 * opens a fresh Info activity, acts through its views, and checks views, started intents and the
 * DarkMode preference, with assertTheme holding every theme-dependent check so each state is
 * verified the same way.
 */
package dev.solviza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InfoTest extends AppTestSupport {

    /**
     * Text views whose colour must flip between black and white with the theme; a text view added
     * to the screen is only checked if it is added here.
     */
    private static final int[] TEXTS = {R.id.Dev, R.id.vers, R.id.AppName, R.id.idea};

    private static Info open() {
        return Robolectric.buildActivity(Info.class).setup().get();
    }

    private static void assertTheme(Info info, boolean dark) {
        assertEquals(dark, ((Switch) info.findViewById(R.id.darkSwitch)).isChecked());
        assertEquals(info.getColor(dark ? R.color.Dark : R.color.colorPrimary), background(info, R.id.info));
        for (int id : TEXTS) {
            assertEquals(info.getColor(dark ? R.color.White : R.color.Black),
                    ((TextView) info.findViewById(id)).getCurrentTextColor());
        }
        assertEquals(dark ? R.mipmap.return_image_w : R.mipmap.return_image, image(info, R.id.Back));
        assertEquals(dark ? R.mipmap.upload : R.mipmap.upload_dark, image(info, R.id.ShareApp));
        assertEquals(dark ? R.mipmap.instagram_white : R.mipmap.instagram, image(info, R.id.Instagram));
        // saved returns -1 for a missing key, so the light check right after opening passes only
        // if the screen itself stores 0, not merely when nothing was saved yet.
        assertEquals(dark ? 1 : 0, saved("DarkMode", "Dark_on"));
    }

    @Test
    public void darkSwitchRecoloursAndSaves() {
        Info info = open();
        assertTheme(info, false);

        click(info, R.id.darkSwitch);
        assertTheme(info, true);

        // Switching back also proves that 0 is written over the stored 1.
        click(info, R.id.darkSwitch);
        assertTheme(info, false);
    }

    @Test
    public void savedDarkThemeAppliedOnOpen() {
        save("DarkMode", "Dark_on", 1);

        assertTheme(open(), true);
    }

    @Test
    public void versionLineInDeviceLanguage() {
        assertEquals("Version: 1.2", text(open(), R.id.vers));

        // DefaultLanguage is read when the screen opens, so it must change before the second open;
        // the first open uses the English set by newProcess.
        MainActivity.DefaultLanguage = "it";
        assertEquals("Versione: 1.2", text(open(), R.id.vers));
    }

    @Test
    public void linksOpenTheirAddresses() {
        Info info = open();
        int[] views = {R.id.Instagram, R.id.privacy_Button, R.id.Dev, R.id.Twitter, R.id.Telegram};
        String[] addresses = {"https://www.instagram.com/example_app/", "https://app.example/privacy",
                "https://twitter.com/example_dev", "https://twitter.com/example_app", "https://t.me/example_bot"};

        // Views and addresses are paired by index, so both arrays must keep the same order and
        // length.
        for (int i = 0; i < views.length; i++) {
            click(info, views[i]);
            Intent intent = shadowOf(info).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(addresses[i], intent.getDataString());
        }
    }

    @Test
    public void shareAppSendsShareText() {
        Info info = open();

        click(info, R.id.ShareApp);

        assertEquals(info.getText(R.string.share_text),
                chooserTarget(info).getCharSequenceExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backOpensHomeWithPhraseAndTheme() {
        MainActivity main = relaunch();
        click(main, R.id.Card_layout);
        String phrase = text(main, R.id.Phrase);
        int colour = background(main, R.id.Card_layout);
        click(main, R.id.solviza_button);
        Info info = follow(main, Info.class);
        click(info, R.id.darkSwitch);

        click(info, R.id.Back);
        // A new MainActivity is built from the Back intent, yet it must show the phrase, card
        // colour and Send button drawn before Info opened, and the dark theme switched on inside
        // Info.
        MainActivity home = follow(info, MainActivity.class);

        assertEquals(phrase, text(home, R.id.Phrase));
        assertEquals(colour, background(home, R.id.Card_layout));
        assertTrue(visible(home, R.id.Send));
        assertEquals(home.getColor(R.color.Dark), background(home, R.id.main));
    }
}
