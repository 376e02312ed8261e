/*
 * Colours the status bar for each activity that extends this class, switching to dark status bar
 * icons when the colour is light. It also counts started activities across all subclasses. When
 * that count rises from zero it posts an EventBus AppBackForeEvent with false, and when it falls
 * back to zero it posts one with true. The nested UserAgreement screen takes a title and a URL
 * from its intent extras and shows the page only once loading completes. It also gives its back
 * button a larger touch area.
 */
package com.zalsano.rrd.audiobulb;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.TouchDelegate;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;

import com.zalsano.rrd.audiobulb.databinding.ActivityUserAgreementBinding;
import com.zalsano.rrd.audiobulb.event.Event;

import org.greenrobot.eventbus.EventBus;

public class AppBaseActivity extends AppCompatActivity {
    /**
     * Acts only on API 23 and up, because the light status bar flag exists only from there. The
     * translucent flag is cleared and the draws-system-bar-backgrounds flag is added so that
     * setStatusBarColor takes effect.
     */
    protected void setStatusBar(int color) {
        if (Build.VERSION.SDK_INT >= 23) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            this.getWindow().setStatusBarColor(color);
            if (isLightColor(color)) {
                // setSystemUiVisibility replaces every UI flag rather than adding to them, so any
                // flag set earlier on the decor view is dropped here.
                this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    /**
     * Luminance runs from 0 to 1. White gives 1.0 and counts as light, so the icons turn dark;
     * black gives 0 and counts as dark.
     */
    private boolean isLightColor(int color) {
        return ColorUtils.calculateLuminance(color) >= 0.5;
    }

    /**
     * Protected, so a subclass can return a different colour; this base version always returns
     * white.
     */
    protected int getStatusBarColor() {
        return Color.WHITE;
    }

    /**
     * The app's activities on screen: the first to start and the last to stop tell Provider that
     * the app came to the foreground or went to the background.
     */
    private static int started;

    @Override
    protected void onStart() {
        super.onStart();
        // Compares the count before it is incremented. The first activity to start moves it from 0
        // to 1 and posts false, and later starts post nothing.
        if (started++ == 0) {
            EventBus.getDefault().post(new Event.AppBackForeEvent(false));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Decrements before comparing, so only the stop that takes the count from 1 to 0 posts
        // true.
        if (--started == 0) {
            EventBus.getDefault().post(new Event.AppBackForeEvent(true));
        }
    }

    /**
     * Expects the extras NAME for the title and URI for the page to load; with no extras at all it
     * closes at once.
     */
    public static class UserAgreement extends AppBaseActivity {
        ActivityUserAgreementBinding binding;
        public static final String URI = "uri";
        public static final String NAME = "name";

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            binding = ActivityUserAgreementBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());
            // Uses the gradient's start colour so the status bar matches the top of the
            // background.
            setStatusBar(getResources().getColor(R.color.background_gradient_start_color));
            setupParam();
            BackButtonListener();
        }

        protected void BackButtonListener() {
            // Posted to the view's queue so it runs after layout; before layout, getHitRect would
            // give empty bounds.
            binding.back.post(new Runnable() {
                @Override
                public void run() {
                    final TextView back = binding.back;
                    Rect rect = new Rect();
                    back.getHitRect(rect);
                    // Grows the hit area by 50 pixels on each side, not dp, so the extra margin
                    // looks smaller on dense screens.
                    rect.left -= 50;
                    rect.top -= 50;
                    rect.right += 50;
                    rect.bottom += 50;
                    TouchDelegate delegate = new TouchDelegate(rect, back);
                    // A TouchDelegate works from the parent that holds it. A parent keeps only one
                    // delegate, so setting another would replace this one.
                    if (back.getParent() instanceof View) {
                        ((View) back.getParent()).setTouchDelegate(delegate);
                    }
                }
            });
            binding.back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

        private void setupParam() {
            Bundle bundle = getIntent().getExtras();
            if (bundle == null) {
                // Returns after finish() so that nothing below touches extras that are not there.
                finish();
                return;
            }

            binding.title.setText(bundle.getString(NAME));
            // Kept invisible until progress reaches 100, so a partly loaded page is never shown.
            binding.userAgreementPage.setVisibility(View.INVISIBLE);
            binding.userAgreementPage.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    if (newProgress >= 100) {
                        binding.userAgreementPage.setVisibility(View.VISIBLE);
                    }
                }
            });
            binding.userAgreementPage.loadUrl(bundle.getString(URI));
        }
    }
}
