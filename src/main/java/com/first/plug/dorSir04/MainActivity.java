/*
 * Main screen of a fixed-playlist audio player with a home menu, a playlist panel, ads and consent
 * dialogs. onCreate reads the frstStart preference, sets up consent and the banner ad, and shows
 * the privacy dialog while that flag is true. It then builds the playlist from numbered string
 * resources and hands it to JcPlayerView before wrapping the same list in AudioListAdapter. Player
 * time updates come back through onTimeChanged and become row progress in the adapter. The
 * homeVisible flag tracks which panel is shown and decides what Back does, and the three dialog
 * fields share one Dialog whose content each show method replaces.
 */
package com.first.plug.dorSir04;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.first.plug.jcplayer.view.JcPlayerView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import lib.consent.core.ConsentHelper;
import lib.player.audio.core.PlayerListener;
import lib.player.audio.core.model.AudioItem;
import lib.player.audio.core.status.PlaybackStatus;
import lib.player.audio.core.status.listener.StatusListener;

// Main Activity

public class MainActivity extends AppCompatActivity implements StatusListener, PlayerListener {

    private static final String TAG = MainActivity.class.getSimpleName();
    private JcPlayerView jcPlayerView;
    private RecyclerView recyclerView;
    private AudioListAdapter adapter;
    private RelativeLayout homeMenuLayout, playlistLayout;
    private CardView shareCard, rateCard, homeCard, settingCard;
    private Dialog rateDialog, privacyDialog, settingDialog;
    private Switch privacySwitch;

    /**
     * True while the home menu is showing. The home card sets it to false and Back sets it to true
     * again; when it is already true, Back opens the exit dialog instead.
     */
    boolean homeVisible = true;

    //#######-==>_Consent>===####
    private void showPrivacyConsent(Context c) {
        // onCreate calls this before loadBannerAd, so the helper is configured before
        // ConsentHelper.buildAdRequest is used for any ad.
        ConsentHelper.Builder builder = new ConsentHelper.Builder(c);
        builder.setLogTag(getResources().getString(R.string.Custom_Log_Tag)); //TAG
        builder.setPrivacyPolicyUrl(getResources().getString(R.string.link_PrivacyPolicy)); //PP_LINK
        builder.setPublisherId(getResources().getString(R.string.id_Publisher)); // PUBLISHER_ID
        builder.build();
    }

    @Override
    public void onTimeChanged(PlaybackStatus status) {
        logSongProgress(status);
    }

    private void logSongProgress(final PlaybackStatus status) {
        Log.d(TAG,"Song duration = " + status.getDuration() + "\n song position = " + status.getPosition());
        // Adapter notifications must run on the main thread, so the update is posted there
        // whatever thread the player reports on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The cast applies before the division, so this is float arithmetic. Duration 200
                // and position 50 give 150/200 = 0.75 remaining, and the next line turns that into
                // 0.25 played. A duration of 0 gives NaN or infinity rather than an exception.
                float progress = (float) (status.getDuration()-status.getPosition())/status.getDuration();
                progress = 1 - progress;
                adapter.updateProgress(status.getAudio(),progress);
            }
        });
    }

    //################==>Ads>===#################
    private void loadBannerAd(){
        final AdView mAdView = findViewById(R.id.adView);
        // The banner is taken out of the layout when a request fails and reappears once an ad
        // loads.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                mAdView.setVisibility(View.GONE); // Gone or Invisible
            }

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                mAdView.setVisibility(View.VISIBLE);
            }
        });
        mAdView.loadAd(ConsentHelper.buildAdRequest(this));

    }

    //================Check for InterstitialAD===================//
    private void loadInterstitialAd(){
        // Each call creates a new interstitial whose listener shows it as soon as it finishes
        // loading, so the ad appears without another user action.
        final InterstitialAd mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_ad_unit_id));
        mInterstitialAd.loadAd(ConsentHelper.buildAdRequest(MainActivity.this));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mInterstitialAd.show();
                super.onAdLoaded();
            }

        });
    }

    /**
     * Stores false under frstStart, so onCreate skips the privacy dialog on later launches. apply
     * writes the change asynchronously.
     */
    private void clearFirstStartFlag(){
        SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("frstStart", false);
        editor.apply();
    }

    //##################=--> rate app Dialog=-###########################3
    private void showExitDialog(){
        // rateDialog is the same Dialog as the other two fields. setContentView here replaces
        // whatever layout was shown last, and only the exit section is made visible.
        rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        rateDialog.setCancelable(true);
        rateDialog.setContentView(R.layout.msg_notif);

        RelativeLayout exitApp = rateDialog.findViewById(R.id.rl_exit_app);
        exitApp.setVisibility(View.VISIBLE);
        rateDialog.show();

        Button yes = rateDialog.findViewById(R.id.rate);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The market scheme opens the store app. When no activity handles it, the web
                    // store page for this package opens instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });

        Button rateUs = rateDialog.findViewById(R.id.ratee);
        rateUs.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Swaps the exit section for the rate section inside the same dialog without
                // closing it.
                RelativeLayout rateApp = rateDialog.findViewById(R.id.rl_rate_app);
                RelativeLayout exitApp = rateDialog.findViewById(R.id.rl_exit_app);
                exitApp.setVisibility(View.GONE);
                rateApp.setVisibility(View.VISIBLE);

            }
        });

        Button btnclose = rateDialog.findViewById(R.id.btnclose);
        btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateDialog.dismiss();
                // Closing through this button also ends the activity, unlike the two icon buttons
                // below.
                finish();
            }
        });
        ImageView closeFinish = rateDialog.findViewById(R.id.closeFinish);
        closeFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateDialog.dismiss();
            }
        });
        ImageView closeFinishe = rateDialog.findViewById(R.id.closeFinishe);
        closeFinishe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateDialog.dismiss();
                // This close icon also loads an interstitial, which shows itself once loaded.
                loadInterstitialAd(); //===>Show InterstitialAd===>//
            }
        });
    }

    //################========>Setting DIalog======-############
    private void showSettingDialog(){
        settingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Not cancelable, so the dialog stays up until the yes_setting button dismisses it.
        settingDialog.setCancelable(false);
        settingDialog.setContentView(R.layout.msg_notif);

        RelativeLayout settingApp = settingDialog.findViewById(R.id.rl_setting_app);
        settingApp.setVisibility(View.VISIBLE);
        settingDialog.show();

        privacySwitch = settingDialog.findViewById(R.id.switch_privacy);
        // The switch writes the same frstStart flag. Checked makes onCreate show the privacy
        // dialog on the next launch; unchecked stops it.
        privacySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    setFirstStartFlag();
                } else {
                    clearFirstStartFlag();
                }
            }
        });

        TextView moreApp = settingDialog.findViewById(R.id.textView_setting_moreapp);
        moreApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Opens a store search for the publisher id, with the same web fallback as the
                    // rate buttons.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + getString(R.string.Publisher_App_ID))));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + getString(R.string.Publisher_App_ID))));
                }
            }
        });

        TextView privacyPolicy = settingDialog.findViewById(R.id.textView_setting_privacy);
        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // privacyDialog is this same Dialog, so this replaces the settings content with a
                // fresh copy of the layout that shows the privacy section.
                showPrivacyDialog();
            }
        });

        Button yes = settingDialog.findViewById(R.id.yes_setting);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingDialog.dismiss();
            }
        });
    }

    //#########=--->>>Dialog-for-privacy-Policy-<<<-#############
    private void showPrivacyDialog(){
        privacyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        privacyDialog.setCancelable(false);
        privacyDialog.setContentView(R.layout.msg_notif);

        TextView textPP = privacyDialog.findViewById(R.id.textView_privacy_policy);
        // Lets the long policy text scroll inside its TextView.
        textPP.setMovementMethod(new ScrollingMovementMethod());
        RelativeLayout privacyApp = privacyDialog.findViewById(R.id.rl_privacy_app);
        privacyApp.setVisibility(View.VISIBLE);
        privacyDialog.show();

        Button yes = privacyDialog.findViewById(R.id.yes_privacy);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privacyDialog.dismiss();
            }
        });

        Button no = privacyDialog.findViewById(R.id.no_privacy);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining sets the flag back to true before finishing, so the policy is asked
                // again on the next launch. This click runs after the clear at the end of this
                // method, so it wins.
                setFirstStartFlag();
                privacyDialog.dismiss();
                finish();
            }
        });

        // This runs as soon as the dialog is shown, so seeing the policy marks it as handled
        // unless No is pressed.
        clearFirstStartFlag();
    }

    private void setFirstStartFlag(){
        SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("frstStart", true);
        editor.apply();
    }

    /**
     * The playback callbacks below are left empty; this activity acts only on time changes and
     * errors.
     */
    @Override
    public void onCompleted() {
    }

    @Override
    public void onStopped(PlaybackStatus status) {

    }

    @Override
    public void onPrepared(PlaybackStatus status) {

    }

    @Override
    public void onPlaying(PlaybackStatus status) {

    }

    @Override
    public void onContinued(PlaybackStatus status) {

    }

    @Override
    public void onPaused(PlaybackStatus status) {

    }

    @Override
    public void onPlayerError(Throwable error) {
        // Reports the player error's message to the user as a long toast.
        Toast.makeText(this, error.getMessage(), Toast.LENGTH_LONG).show();
    }


    /**
     * Must run after jcPlayerView.initPlaylist, since the adapter wraps the list returned by
     * getMyPlaylist and row taps index into that list.
     */
    protected void setupPlaylist() {
        // set adapter and item listener
        adapter = new AudioListAdapter(jcPlayerView.getMyPlaylist());
        adapter.setItemClickListener(new AudioListAdapter.OnItemClickListener() {

            // Counts taps for this listener only, and lives as long as the adapter keeps the
            // listener.
            Integer clickCount = 0;

            @Override
            public void onItemClick(int position) {
                jcPlayerView.playAudio(jcPlayerView.getMyPlaylist().get(position));

                clickCount++;
                // Taps one to four only play the song. The fifth also loads an interstitial and
                // resets the count, so every fifth tap shows an ad once it loads.
                if (clickCount == 5) {
                    loadInterstitialAd();
                    clickCount = 0;
                }
            }



        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    //#######=--->Overide Back Button>===###########
    @Override
    public void onBackPressed() {

        if(!homeVisible){
            // Returns from the playlist panel to the home menu instead of leaving the screen.
            homeMenuLayout.setVisibility(View.VISIBLE);
            playlistLayout.setVisibility(View.GONE);
            jcPlayerView.setVisibility(View.VISIBLE);
            homeVisible = true;
        } else {
            showExitDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        // The flag defaults to true when it has never been stored, so the very first launch shows
        // the privacy dialog.
        boolean firstStart = prefs.getBoolean("frstStart", true);

        // One Dialog instance is shared by all three fields. requestWindowFeature must be called
        // before any setContentView, which each show method does later.
        settingDialog = privacyDialog = rateDialog = new Dialog(this);
        rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        privacyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        settingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        showPrivacyConsent(this);
        loadBannerAd();
        if(firstStart){
            showPrivacyDialog();
        }
        shareCard = findViewById(R.id.lShare);
        settingCard = findViewById(R.id.lSetting);
        rateCard = findViewById(R.id.lRate);
        homeCard = findViewById(R.id.lHome);
        recyclerView = findViewById(R.id.recyclerView);
        jcPlayerView = findViewById(R.id.jcplayer);

        homeMenuLayout = findViewById(R.id.rl_home_menu) ;
        playlistLayout = findViewById(R.id.rl_home_playlist);

        ArrayList<AudioItem> audios = new ArrayList<>();

        int i = 1;
        // listSongNumber must parse as an integer or this throws NumberFormatException. A value of
        // 0 or less leaves the playlist empty.
        int n = Integer.parseInt(getString(R.string.listSongNumber));
        // With n = 3 the list holds ars1.mp3, ars2.mp3 and ars3.mp3, titled from song_title_1 to
        // song_title_3. A missing title name makes getIdentifier return 0, and getString then
        // throws.
        while(i<=n){
            // song i's title is the string resource song_title_i
            audios.add(AudioItem.create(getString(getResources().getIdentifier("song_title_" + i, "string", getPackageName())),"ars"+i+".mp3"));
            i++;
        }
        // Hands the list to the player with this activity as the callback target. setupPlaylist
        // then reuses the same list for the adapter.
        jcPlayerView.initPlaylist(audios,this);
        setupPlaylist();

        shareCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                // The shared text is the shareFriend string followed by a store link for this
                // package.
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.shareFriend) + "\n http://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(shareIntent, getString(R.string.shareApps)));

            }
        });

        settingCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSettingDialog();
            }
        });

        rateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });

        homeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the playlist and sets homeVisible to false, so Back returns to the home
                // menu.
                homeMenuLayout.setVisibility(View.GONE);
                playlistLayout.setVisibility(View.VISIBLE);
                jcPlayerView.setVisibility(View.VISIBLE);
                homeVisible = false;
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is paused whenever the activity leaves the foreground.
        jcPlayerView.pause();
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Pauses again on stop, repeating the call made in onPause.
        jcPlayerView.pause();
    }
}
