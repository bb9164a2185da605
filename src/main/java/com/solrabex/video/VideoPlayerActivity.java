/*
 * Plays the video at the launching intent's data URI with ExoPlayer and returns that same URI to
 * the caller with a result code. Intent extras decide whether a submit button shows, what the
 * retry button says, and whether the screen closes by itself when playback ends. Submit returns
 * RESULT_OK, retry returns RESULT_RETAKE unless finish-on-complete is set, and back returns
 * RESULT_CANCELED.
 */
package com.solrabex.video;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.solrabex.R;

public class VideoPlayerActivity extends AppCompatActivity {
    public static final String EXTRA_ALLOW_RETRY = "show_retry";
    public static final String EXTRA_ALLOW_SUBMIT = "show_submit";
    public static final String EXTRA_AUTO_START = "auto_start";
    public static final String EXTRA_FINISH_ON_COMPLETE = "finish_on_complete";

    private PlayerView playerView;
    private SimpleExoPlayer player;
    private Uri mOutputUri;

    /**
     * Sent by the retry button; the value 11 does not clash with RESULT_OK (-1) or RESULT_CANCELED
     * (0).
     */
    public static final int RESULT_RETAKE = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        playerView = findViewById(R.id.playbackView);

        TextView btnRetry = findViewById(R.id.btnRetry);
        TextView btnSubmit = findViewById(R.id.btnSubmit);

        if (getIntent().getBooleanExtra(EXTRA_ALLOW_SUBMIT, false)) {
            btnSubmit.setVisibility(View.VISIBLE);
            btnSubmit.setText(R.string.use_video);
        }
        else {
            btnSubmit.setVisibility(View.GONE);
        }

        // If neither retry nor finish-on-complete is set, the button keeps the text from the
        // layout.
        if (getIntent().getBooleanExtra(EXTRA_ALLOW_RETRY, false)) {
            btnRetry.setText(R.string.retake);
        }
        else if (getIntent().getBooleanExtra(EXTRA_FINISH_ON_COMPLETE, false)) {
            btnRetry.setText(R.string.done_btn);
        }

        playerView.setShowFastForwardButton(false);
        playerView.setShowRewindButton(false);
        playerView.setShowNextButton(false);
        playerView.setShowPreviousButton(false);

        mOutputUri = getIntent().getData();

        // Produces DataSource instances through which media data is loaded.
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "Inspect&Cloud"));
        // This is the MediaSource representing the media to be played.
        MediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(mOutputUri);

        // SimpleExoPlayer
        player = new SimpleExoPlayer.Builder(this).build();
        // Playback starts as soon as preparation finishes; the listener is attached before prepare
        // so errors raised while preparing still reach it.
        player.setPlayWhenReady(true);
        setListener();

        // Set the source on the player.
        player.setMediaSource(videoSource);
        player.prepare();

        playerView.setPlayer(player);

        btnSubmit.setOnClickListener(v -> useVideo());
        btnRetry.setOnClickListener(v -> {
            // In finish-on-complete mode no result is set, so the caller receives RESULT_CANCELED
            // with no data.
            if (!getIntent().getBooleanExtra(EXTRA_FINISH_ON_COMPLETE, false)) {
                setResult(RESULT_RETAKE, new Intent().setData(mOutputUri));
            }
            finish();
        });
    }

    private void setListener() {
        player.addListener(new Player.Listener() {

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Errors only show a dialog; the activity stays open and no result is set.
                new AlertDialog.Builder(VideoPlayerActivity.this)
                        .setMessage(error.getMessage())
                        .setNegativeButton(android.R.string.ok, null)
                        .show();
            }

            @Override
            public void onPlaybackStateChanged(int state) {
                // Without the extra, reaching the end leaves the screen open for the user to
                // choose a button.
                if (state == Player.STATE_ENDED && getIntent().getBooleanExtra(EXTRA_FINISH_ON_COMPLETE, false)) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The player is released here, and playerView is cleared afterwards so this guard blocks a
        // repeat release.
        if (playerView != null) {
            player.release();
            playerView = null;
        }
        super.onDestroy();
    }

    private void useVideo() {
        setResult(RESULT_OK, new Intent().setData(mOutputUri));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed finishes the activity, so the caller gets the URI even on
        // cancel.
        setResult(RESULT_CANCELED, new Intent().setData(mOutputUri));
        super.onBackPressed();
    }
}
