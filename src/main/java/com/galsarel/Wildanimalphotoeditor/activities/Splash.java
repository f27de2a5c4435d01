/*
 * Shows the splash layout for five seconds, then hands off to Start. When the application object
 * is a MainApplication, its app-open ad flow runs first and Start is launched from its completion
 * callback; otherwise Start opens directly. Back presses are ignored during the wait.
 */
package com.galsarel.Wildanimalphotoeditor.activities;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.galsarel.Wildanimalphotoeditor.MainApplication;
import com.galsarel.Wildanimalphotoeditor.R;

public class Splash extends AppCompatActivity  {

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.splash);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        Application application = getApplication();

        // Each path finishes the splash after starting Start, so going back from Start does not
        // return here. The check runs on the main thread once the delay has passed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!(application instanceof MainApplication)) {
                    Intent i = new Intent(Splash.this, Start.class);
                    startActivity(i);
                    finish();
                    return;
                }
                else {
                    // Show the app open ad.
                    ((MainApplication) application).showAdIfAvailable(
                            Splash.this,
                            new MainApplication.OnShowAdCompleteListener() {
                                @Override
                                public void onShowAdComplete() {


                                    Intent ati2 = new Intent(Splash.this, Start.class);
                                    startActivity(ati2);
                                    finish();

                                }
                            });
                }

            }
        }, 5000);
    }

    /**
     * Left empty so that a back press does not close the splash during the wait.
     */
    @Override
    public void onBackPressed() {

    }

}
