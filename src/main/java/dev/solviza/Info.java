/*
 * Shows the about screen: a version label, links that open web pages through ACTION_VIEW intents,
 * a share button, and a switch that toggles a dark or light palette. The theme flag lives in the
 * static dark_on, which MainActivity also reads, and it is saved in the "DarkMode" preferences
 * under "Dark_on". onCreate first reloads the flag from preferences and paints the views for it.
 * Only then does it attach the switch listener, which repaints and saves on each toggle.
 */
package dev.solviza;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

public class Info extends AppCompatActivity {
    /**
     * Shown after the "Versione: " or "Version: " prefix in the version label.
     */
    public static String VersionCode ="1.2";

    private Uri imageUri;

    private boolean TestMode= false;

    /**
     * 1 means dark and 0 means light. Any other value matches neither theme branch below, so the
     * layout keeps its XML colors. MainActivity syncs it from the same preference.
     */
    public static int dark_on;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info);

        // Comparing first has the same effect as assigning outright. getDarkStatus falls back to
        // dark_on itself when nothing is stored, so on a fresh install the static default 0
        // (light) stays.
        if (getDarkStatus() != dark_on) {
            dark_on = getDarkStatus();
        }

        final Switch darkSwitch = findViewById(R.id.darkSwitch);

        final ConstraintLayout INFO = findViewById(R.id.info);

        final Button Privacy =findViewById(R.id.privacy_Button);

        final TextView Vers = findViewById(R.id.vers);
        final TextView Dev = findViewById(R.id.Dev);
        final TextView idea = findViewById(R.id.idea);
        final TextView AppName = findViewById(R.id.AppName);

        final ImageView Twitter = findViewById(R.id.Twitter);
        final ImageView Telegram =findViewById(R.id.Telegram);

        final ImageView Back=findViewById(R.id.Back);


        final ImageView Share=findViewById(R.id.ShareApp);
        final ImageView Inst=findViewById(R.id.Instagram);


        // An Italian locale, as read once by MainActivity, gets the Italian prefix; every other
        // language gets the English one.
        if(MainActivity.DefaultLanguage.equals("it")){
            Vers.setText("Versione: "+VersionCode);
        }else{
            Vers.setText("Version: "+VersionCode);
        }

        Inst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewIntent =
                        new Intent("android.intent.action.VIEW",
                                Uri.parse("https://www.instagram.com/example_app/"));
                startActivity(viewIntent);
            }
        });

        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Starts MainActivity through a new intent, and its onCreate reapplies the saved theme
            // to its own background.
            home();
            }
        });


        Privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewIntent =
                        new Intent("android.intent.action.VIEW",
                                Uri.parse("https://app.example/privacy"));
                startActivity(viewIntent);
            }
        });



        Dev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent Twitter =
                        new Intent("android.intent.action.VIEW",
                                Uri.parse("https://twitter.com/example_dev"));
                startActivity(Twitter);
            }
        });

        Twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent TwitterApp =
                        new Intent("android.intent.action.VIEW",
                                Uri.parse("https://twitter.com/example_app"));
                startActivity(TwitterApp);
            }
        });

        Telegram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent TelegramApp =
                        new Intent("android.intent.action.VIEW",
                                Uri.parse("https://t.me/example_bot"));
                startActivity(TelegramApp);
            }
        });

        // Paints the dark palette. Checking the switch here does not fire the change listener,
        // because that listener is attached further down. Saving the value again keeps the
        // preferences in step with the static flag.
        if (dark_on == 1) {
            darkSwitch.setChecked(true);
            INFO.setBackgroundColor(getColor(R.color.Dark));

            Dev.setTextColor(getColor(R.color.White));
            Vers.setTextColor(getColor(R.color.White));
            AppName.setTextColor(getColor(R.color.White));
            idea.setTextColor(getColor(R.color.White));

            Back.setImageResource(R.mipmap.return_image_w);

            Share.setImageResource(R.mipmap.upload);

            Inst.setImageResource(R.mipmap.instagram_white);

            DarkStatus(dark_on);
        }

        // Light palette, the mirror of the block above, with black text and the dark-variant
        // icons.
        if (dark_on == 0) {
            darkSwitch.setChecked(false);
            INFO.setBackgroundColor(getColor(R.color.colorPrimary));

            Dev.setTextColor(getColor(R.color.Black));
            Vers.setTextColor(getColor(R.color.Black));
            AppName.setTextColor(getColor(R.color.Black));
            idea.setTextColor(getColor(R.color.Black));

            Back.setImageResource(R.mipmap.return_image);

            Share.setImageResource(R.mipmap.upload_dark);

            DarkStatus(dark_on);

            Inst.setImageResource(R.mipmap.instagram);

        }

        // Each toggle updates dark_on, repaints the same views as the startup blocks, and saves
        // the choice with DarkStatus so MainActivity and later visits see it.
        darkSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // isChecked and !isChecked are complementary, so exactly one of the two blocks
                // runs per toggle.
                if (isChecked){
                    dark_on=1;
                    INFO.setBackgroundColor(getColor(R.color.Dark));

                    Dev.setTextColor(getColor(R.color.White));
                    Vers.setTextColor(getColor(R.color.White));
                    AppName.setTextColor(getColor(R.color.White));
                    idea.setTextColor(getColor(R.color.White));

                    Back.setImageResource(R.mipmap.return_image_w);

                    Share.setImageResource(R.mipmap.upload);



                    Inst.setImageResource(R.mipmap.instagram_white);

                    DarkStatus(dark_on);
                }

                if(!isChecked) {

                    dark_on=0;
                    INFO.setBackgroundColor(getColor(R.color.colorPrimary));

                    Dev.setTextColor(getColor(R.color.Black));
                    Vers.setTextColor(getColor(R.color.Black));
                    AppName.setTextColor(getColor(R.color.Black));
                    idea.setTextColor(getColor(R.color.Black));

                    Back.setImageResource(R.mipmap.return_image);

                    Share.setImageResource(R.mipmap.upload_dark);

                    Inst.setImageResource(R.mipmap.instagram);


                    DarkStatus(dark_on);

                }

            }
        });

        Share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain-text ACTION_SEND carrying the share_text string, wrapped in a chooser so
                // the user picks the receiving app each time.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, Info.this.getText(R.string.share_text));
                sendIntent.setType("text/plain");

                Intent shareIntent = Intent.createChooser(sendIntent,getText(R.string.share));
                startActivity(shareIntent);
            }
        });

    }
    /**
     * Reads "Dark_on" from the private "DarkMode" file and returns the current in-memory value
     * when the key is absent.
     */
    private int getDarkStatus() {

        SharedPreferences prefs = getSharedPreferences("DarkMode", MODE_PRIVATE);

        return prefs.getInt("Dark_on", dark_on);

    }
    /**
     * Writes the flag with apply(), which updates the in-memory preferences at once and saves to
     * disk in the background, so a following getDarkStatus already sees the new value.
     */
    private  void DarkStatus(int DarkOn){

        final SharedPreferences prefs = getSharedPreferences("DarkMode", MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt("Dark_on", DarkOn);
        editor.apply();

    }
    private void home(){
        Intent home = new Intent(this,MainActivity.class);
        startActivity(home);
    }

}
