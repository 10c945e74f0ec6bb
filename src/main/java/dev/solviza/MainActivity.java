/*
 * Shows one random aphorism at a time on a colored card, chosen by the device language, and lets
 * the user share it. Phrases picks a new phrase and color when the device is shaken (through
 * AccelerometerManager, active between onResume and onPause), when the card is tapped, or when
 * onCreate runs after the welcome screen set rand. onCreate also opens the welcome screen on first
 * launch via the "First" preferences and applies the dark flag shared with Info. When opened
 * between 8 and 12 o'clock, it also posts a notification with a separate random phrase. The static
 * fields frase and Colore carry the current card across activity instances.
 */
package dev.solviza;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

public class MainActivity extends AppCompatActivity implements AccelerometerListener {


    /**
     * The welcome screen's start button sets this to true. Nothing in this class clears it, so
     * each later onCreate also draws a phrase.
     */
    public static boolean rand;

    /**
     * Read once when the class loads, so a language change takes effect only in a new process.
     */
    public static String DefaultLanguage = Locale.getDefault().getLanguage();

    /**
     * "Shake" marks that no phrase has been chosen yet; onCreate restores the card only when frase
     * holds something else.
     */
    public static String frase = "Shake";

    public static int Colore;

    public static boolean Visible;

    private String CHANNEL_ID = "Phrases";

    public static boolean Not_on;

    private Uri Sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

    /**
     * 1 means the welcome screen has not been shown yet; onCreate replaces it with the value from
     * the "First" preferences.
     */
    public static int First =1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Same pattern as the dark flag: the stored value wins, and the static default 1 is used
        // when nothing has been stored.
        if (getStartStatus()!= First){

            First = getStartStatus();

        }

        // First launch: open the welcome screen and save 0 so later launches skip it. Wel only
        // queues the new activity, so the rest of onCreate still runs.
        if(First ==1){

            Wel();
            First = 0;

            StartStatus(First);

        }

        if (rand){
            Phrases();
        }

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        // A two-digit 24-hour field, so the value is 0 to 23 in the default time zone.
        int hour = Integer.parseInt(sdf.format(calendar.getTime()));

        createNotificationChannel();

        // Daily phrase notification when opened between 8 and 12 o'clock
        if(hour >= 8 & hour <= 12) {
            // The range covers 8:00 through 12:59; at 13 or later, or before 8, this line does not
            // run.
            Not_on = true;
        }

        if (Not_on) {
            // Not_Gen writes the notification text into frase, the same field the card uses.
            Not_Gen();

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

            Intent intent = new Intent(this, MainActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

            Notification notification =
                    new NotificationCompat.Builder(this, CHANNEL_ID)
                            .setSmallIcon(R.drawable.ic_launcher_not)
                            .setContentTitle(MainActivity.this.getText(R.string.daily))
                            .setContentText(frase)
                            .setStyle(new NotificationCompat.BigTextStyle()
                                    .bigText(frase))
                            .setContentIntent(pendingIntent)
                            .setSound(Sound)
                            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                            .build();

            // Uses the fixed id 0, so a new daily notification replaces the previous one instead
            // of stacking.
            notificationManager.notify(0, notification);
            // Resets the shared field so the restore check below does not put the notification
            // text on the card.
            frase = "Shake";
            Not_on = false;
        }

        final ConstraintLayout MAIN = findViewById(R.id.main);

        final ImageView global = findViewById(R.id.solviza_button);

        final ImageView SendP = findViewById(R.id.Send);

        // Reloads the dark flag saved by Info and paints the background for 1 (dark) or 0 (light).
        if (getDarkStatus()!= Info.dark_on){

            Info.dark_on = getDarkStatus();

        }

        if (Info.dark_on == 1){
            MAIN.setBackgroundColor(getColor(R.color.Dark));
        }
        if (Info.dark_on == 0){
            MAIN.setBackgroundColor(getColor(R.color.colorPrimary));
        }


        // Restores the last phrase and card color held in the static fields, for example after
        // returning from Info, and shows the share button.
        if(!frase.equals("Shake")){

            TextView phrase=findViewById(R.id.Phrase);

            phrase.setText(frase);

            ConstraintLayout Card = findViewById(R.id.Card_layout);

            Card.setBackgroundColor(Colore);

            SendP.setVisibility(View.VISIBLE);

        }

        global.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Info();
            }
        });

        global.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {


                Toast.makeText(MainActivity.this,getText(R.string.aphorismasing), Toast.LENGTH_LONG).show();
                // Returning true consumes the long press, so the click listener that opens Info
                // does not also fire.
                return true;
            }
        });



        SendP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Shares whatever frase holds at the moment of the tap.
                sendIntent.putExtra(Intent.EXTRA_TEXT, frase);

                sendIntent.setType("text/plain");

                Intent shareIntent = Intent.createChooser(sendIntent,getText(R.string.share));
                startActivity(shareIntent);
            }
        });


        ConstraintLayout card =findViewById(R.id.Card_layout);
        // Tapping the card draws a new phrase and color, the same as a shake.
        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Phrases();

            }
        });

    }

    private void Info(){
        Intent I =new Intent(this,Info.class);
        startActivity(I);
    }
    private void Wel(){
        Intent I=new Intent(this,Start.class);
        startActivity(I);

    }

    private int getDarkStatus() {

        SharedPreferences prefs = getSharedPreferences("DarkMode", MODE_PRIVATE);

        return prefs.getInt("Dark_on", Info.dark_on);

    }
    /**
     * Shake detection starts on every resume and stops on pause; this activity is the listener,
     * so a shake calls onShake.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AccelerometerManager.isSupported(this)) {

            AccelerometerManager.startListening(this);

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AccelerometerManager.stopListening();
    }
    @Override
    public void onAccelerationChanged(float x, float y, float z) {
    }
    @Override
    public void onShake(float force) {
        // Each shake reported by the accelerometer manager draws a new phrase and color.
        Phrases();
    }

    private void Phrases( ){

        ConstraintLayout Card = findViewById(R.id.Card_layout);

        TextView phrase=findViewById(R.id.Phrase);


        // 30 entries, with rosa_chiaro listed twice, so that color comes up with probability 2/30
        // and each other color with 1/30.
        final int[] colori = {
                getColor(R.color.rosa_chiaro),
                getColor(R.color.verde_acqua),
                getColor(R.color.giallo_pallido),
                getColor(R.color.rosa),
                getColor(R.color.azzurrino_pallido),
                getColor(R.color.giallo_vivo),
                getColor(R.color.verde_menta_chiaro),
                getColor(R.color.verde_menta),
                getColor(R.color.verde_chiaro),
                getColor(R.color.lilla),
                getColor(R.color.rosso_vivo),
                getColor(R.color.azzurrino_scuro),
                getColor(R.color.verde_scuro),
                getColor(R.color.rosa_semiscuro),
                getColor(R.color.terracotta),
                getColor(R.color.blu),
                getColor(R.color.lilla_grigio),
                getColor(R.color.verde_scuro_marino),
                getColor(R.color.vino_chiaro),
                getColor(R.color.verde_scuro1),
                getColor(R.color.viola_chiaro),
                getColor(R.color.deep_blue),
                getColor(R.color.viola),
                getColor(R.color.carta_zucc),
                getColor(R.color.rosa_chiaro),
                getColor(R.color.vino),
                getColor(R.color.Blu_vivo),
                getColor(R.color.Rose),
                getColor(R.color.acqua_marina),
                 getColor(R.color.Katydid)
        };

        Visible=true;

        if (Visible){

            // A drawn phrase can be shared, so the send button becomes visible.
            ImageView Send = findViewById(R.id.Send);

            Send.setVisibility(View.VISIBLE);

        }

        Random R1 = new Random();

        if(DefaultLanguage != "en"){

            // An Italian locale draws a uniform index in [0, phrases_it.length); with 50 phrases,
            // for example, n runs from 0 to 49. nextInt throws if the array is empty.
            if (DefaultLanguage.equals("it")){

                int n = R1.nextInt(aphorism.phrases_it.length);

                frase = aphorism.phrases_it[n];
            }
            if (DefaultLanguage.equals("fr")){

            }

        } else {

            int n1 = R1.nextInt(aphorism.phrases_en.length);
            frase = aphorism.phrases_en[n1];


        }
        phrase.setText(frase);
        // The color index is drawn separately from the phrase index. Storing it in Colore lets
        // onCreate repaint the card later.
        int n = R1.nextInt(colori.length);
        Colore = colori[n];
        Card.setBackgroundColor(Colore);


    }

    /**
     * Same phrase selection as Phrases, but it touches no views and no color, only frase, which
     * serves as the notification text.
     */
    private void Not_Gen(){
        Random R1 = new Random();

        if(DefaultLanguage != "en"){

            if (DefaultLanguage.equals("it")){

                int n = R1.nextInt(aphorism.phrases_it.length);

                frase = aphorism.phrases_it[n];
            }
            if (DefaultLanguage.equals("fr")){

            }

        } else {

            int n1 = R1.nextInt(aphorism.phrases_en.length);
            frase = aphorism.phrases_en[n1];


        }
    }

    /**
     * Saves the first-launch flag under "Start_it" in the private "First" preferences with an
     * asynchronous apply.
     */
    private void StartStatus(int I){
        final SharedPreferences prefs = getSharedPreferences("First",MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt("Start_it", I);
        editor.apply();
    }
    /**
     * Returns the stored flag, or the current static First when the key is absent.
     */
    private int getStartStatus() {

        SharedPreferences prefs = getSharedPreferences("First", MODE_PRIVATE);

        return prefs.getInt("Start_it", First);

    }
    /**
     * Called on each onCreate before notify. The channel id must equal CHANNEL_ID so the builder's
     * notifications land in this channel.
     */
    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
