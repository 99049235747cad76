/*
 * Launch screen. It schedules a daily alarm for AlarmReceiver_App_Remander, then after a 4000 ms
 * delay either opens BannerPhotoMaker directly or, on first run, shows a privacy-policy dialog.
 * The dialog loads the policy URL from resources into a WebView and lets the user continue only
 * after ticking the agree checkbox. Agreeing saves the welcomeScreenShown flag so later launches
 * skip the dialog. The delayed Runnable is posted in onCreate and removed in onDestroy.
 */
package com.velmeren.carphotoframesmaker;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Calendar;

public class Splase_screen extends AppCompatActivity {

    // Splash screen timer
    private static int SPLASH_TIME = 4000;
    /**
     * Fetched in onCreate to schedule the repeating reminder. onStop and onResume only fetch it
     * again.
     */
    AlarmManager alarmManager;
    PendingIntent pendingIntent;
    Handler handler = new Handler();
    SharedPreferences mPrefs;
    /**
     * SharedPreferences key recording whether the user has accepted the policy. If the key is
     * absent, it reads as false.
     */
    final String welcomeScreenShownPref = "welcomeScreenShown";
    private WebView privacyPolicyWebview;
    private ImageView imageLoading;
    private String url;
    private CheckBox iagree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Adds FLAG_FULLSCREEN with a bitwise OR so any window flags already set stay in place.
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        setContentView(R.layout.activity_splase_screen);
        getSupportActionBar().hide();

        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Crashlytics is registered through Fabric with debuggable set to true.
        Fabric fabric = new Fabric.Builder(this)
                .kits(new Crashlytics())
                .debuggable(true)
                .build();

// Initialize Fabric with the debug-enabled Crashlytics Kit
        Fabric.with(fabric);

        //Insert Alarm Manager
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(getBaseContext(), AlarmReceiver_App_Remander.class);
        // Request code 0 and no flags return the same PendingIntent on every launch, so the
        // setRepeating call below replaces the earlier alarm instead of adding a second one.
        pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);

        Calendar alarmStartTime = Calendar.getInstance();
        // The first alarm is 24 hours from now: launched at 09:00, it first fires at 09:00 the
        // next day and then once every INTERVAL_DAY. RTC_WAKEUP wakes the device for it.
        alarmStartTime.add(Calendar.HOUR,24);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarmStartTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // This method will be executed once the timer is over
                url = Splase_screen.this.getResources().getString(R.string.privacypolicyUri);
                // Defaults to false, so a fresh install or cleared app data shows the dialog.
                Boolean welcomeScreenShown = mPrefs.getBoolean(welcomeScreenShownPref, false);
                if (!welcomeScreenShown) {

                    try {
                        // The translucent no-title theme leaves the dialog's look to the inflated
                        // privacy_policy_dilog layout.
                        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(Splase_screen.this,android.R.style.Theme_Translucent_NoTitleBar);
                        View openDialog = getLayoutInflater().inflate(R.layout.privacy_policy_dilog,null);
                        alertDialog.setView(openDialog);
                        final AlertDialog dialog = alertDialog.show();
                        final TextView title = (TextView) openDialog.findViewById(R.id.title);
                        privacyPolicyWebview = (WebView) openDialog.findViewById(R.id.privacy_policy_webviews);
                        imageLoading = (ImageView) openDialog.findViewById(R.id.imageLoading);
                        iagree = (CheckBox) openDialog.findViewById(R.id.chkAndroid);
                        final ImageView yes = (ImageView) openDialog.findViewById(R.id.btn_yes);
                        ImageView cancels = (ImageView) openDialog.findViewById(R.id.btn_cancels);


                        // The font file path comes from the FontName string resource and is read
                        // from assets.
                        Typeface typeface = Typeface.createFromAsset(getAssets(),getResources().getString(R.string.FontName));
                        title.setTypeface(typeface);
                        iagree.setTypeface(typeface);
                        Animation animation = AnimationUtils.loadAnimation(Splase_screen.this, R.anim.progress_anim);
                        animation.setDuration(1000);
                        imageLoading.startAnimation(animation);

                        privacyPolicyWebview.getSettings().setJavaScriptEnabled(true);
                        privacyPolicyWebview.clearHistory();
                        privacyPolicyWebview.loadUrl(url);
                        // loadUrl is asynchronous, so setting the client right after it still
                        // catches onPageFinished for the policy page. That callback hides the
                        // loader and shows the WebView.
                        privacyPolicyWebview.setWebViewClient(new WebViewClient() {
                            @Override
                            public void onPageFinished(WebView view, String url) {
                                imageLoading.setVisibility(View.GONE);
                                privacyPolicyWebview.setVisibility(View.VISIBLE);
                            }
                        });

                        // The yes button has a listener only while the box is ticked. Ticking
                        // attaches it; unticking removes it and shows a toast, so tapping yes
                        // before agreeing does nothing.
                        iagree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                                if (checked) {
                                    yes.isClickable();
                                    yes.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            SharedPreferences.Editor editor = mPrefs.edit();
                                            editor.putBoolean(welcomeScreenShownPref, true);
                                            // commit writes synchronously, so the flag is stored
                                            // before the activity finishes and the next launch
                                            // takes the else branch.
                                            editor.commit();// Very important to save the preference
                                            StringBuffer result = new StringBuffer();
                                            // The toast reads "I Agree Terms And Conditions true",
                                            // since this listener exists only while the box is
                                            // checked.
                                            result.append("I Agree Terms And Conditions ").append(iagree.isChecked());
                                            Toast.makeText(Splase_screen.this, result.toString(), Toast.LENGTH_SHORT).show();
                                            Intent intent = new Intent(Splase_screen.this, BannerPhotoMaker.class);
                                            // The dialog is dismissed before finish so it is not
                                            // left attached to a finishing activity. The fade
                                            // transition applies to the switch to
                                            // BannerPhotoMaker.
                                            dialog.dismiss();
                                            Splase_screen.this.finish();
                                            startActivity(intent);
                                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                                        }
                                    });
                                } else {
                                    yes.setOnClickListener(null);
                                    Toast.makeText(Splase_screen.this, "Please Click", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });


                        // Declining closes the screen without saving the flag, so the dialog
                        // returns on the next launch.
                        cancels.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                Splase_screen.this.finish();
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Policy already accepted: go straight to BannerPhotoMaker with the same fade
                    // transition.
                    Intent intent = new Intent(Splase_screen.this, BannerPhotoMaker.class);
                    Splase_screen.this.startActivity(intent);
                    Splase_screen.this.finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                }


            }

        }, SPLASH_TIME);

    }


    /**
     * Reads the whole stream as UTF-8 text in chunks of up to 1024 chars, appending each chunk
     * until read returns -1. A null stream gives the empty string.
     */
    public static String StreamToString(InputStream stream) throws IOException {


        if (stream != null) {
            Writer writer = new StringWriter();

            char[] buffer = new char[1024];
            Reader reader = new BufferedReader(
                    new InputStreamReader(stream, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
            return writer.toString();

        }

        return "";
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Only reassigns the field; the scheduled alarm is neither changed nor cancelled.
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

    }

    @Override
    protected void onResume() {
        super.onResume();
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending splash Runnable, so leaving within the 4000 ms delay does not show the
        // dialog or start BannerPhotoMaker from a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }
}
