/*
 * Pauses, resumes and releases the video player in mVideoView as the activity pauses, resumes and
 * is destroyed.
 */
package com.cyrenix.civilcode.view;

import androidx.appcompat.app.AppCompatActivity;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * Base of the video screens: pauses, resumes and releases the player with the activity.
 */
public class BaseActivity1<T extends VideoView> extends AppCompatActivity {

    /**
     * Set by subclasses. While it is null, each lifecycle hook skips the player.
     */
    protected T mVideoView;

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.release();
        }
    }
}
