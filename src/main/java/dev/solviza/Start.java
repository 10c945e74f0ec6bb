/*
 * Welcome screen shown on first launch; its button opens MainActivity and sets rand so that
 * screen's onCreate draws a phrase.
 */
package dev.solviza;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

public class Start extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);

        final ImageView Start = findViewById(R.id.StartB);
        Start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home();
                // Setting rand after startActivity still works, because the new activity's
                // onCreate runs later on the same main thread.
                MainActivity.rand = true;
            }
        });

    }

    private void home(){
        Intent H =new Intent(this,MainActivity.class);
        startActivity(H);
    }
    
}
