/*
 * Shows a dialog whose body is plain text from an HTML string resource, with the first occurrence
 * of two tag strings turned into tappable links, plus two bottom buttons. Link taps go to
 * OnClickPrivacyListener and button taps go to OnClickBottomListener. Both listeners are looked up
 * at tap time, so the chained setters can be called before or after the dialog is shown, and a
 * listener that is never set makes its tap do nothing. Nothing in the dialog dismisses it; the
 * listeners decide.
 */
package com.zalsano.rrd.audiobulb.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.zalsano.rrd.audiobulb.R;
import com.zalsano.rrd.audiobulb.databinding.DialogPrivacyBinding;

public class PrivacyDialog extends Dialog implements View.OnClickListener {
    Context ctx;
    DialogPrivacyBinding binding;

    public PrivacyDialog(Context context) {
        super(context, R.style.privacy_dialog);
        this.ctx = context;
        // The layout is inflated and set on the window in the constructor, so binding is usable
        // before onCreate runs.
        binding = DialogPrivacyBinding.inflate(LayoutInflater.from(context));
        getWindow().setContentView(binding.getRoot());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            // Draws the linked words in the privacy_link colour on a white background, without an
            // underline.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.linkColor = Color.WHITE;
                ds.bgColor = Color.WHITE;
                ds.setColor(ctx.getResources().getColor(R.color.privacy_link));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                if (onClickPrivacyListener!=null) {
                    onClickPrivacyListener.onClickAgreement();
                }
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.linkColor = Color.WHITE;
                ds.bgColor = Color.WHITE;
                ds.setColor(ctx.getResources().getColor(R.color.privacy_link));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                if (onClickPrivacyListener!=null) {
                   onClickPrivacyListener.onClickPrivacy();
                }
            }
        };

        String text;
        // On API 24 and above the overload that takes flags is used; older versions only have the
        // one-argument form. String.valueOf then keeps only the plain text and drops any HTML
        // styling, so the spans added below are the only markup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            text = String.valueOf(Html.fromHtml(getContext().getString(R.string.privacy), 3));
        }else{
            text = String.valueOf(Html.fromHtml(getContext().getString(R.string.privacy)));
        }
        Log.d("Privacy", text);
        String tag1 = getContext().getString(R.string.agreement_tag);
        String tag2 = getContext().getString(R.string.privacy_tag);

        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        // indexOf finds only the first occurrence, and a missing tag gives -1, so its span is
        // skipped below. For example, a tag of length 6 found at index 10 gets the span from 10 to
        // 16.
        int start1 = text.indexOf(tag1);
        int end1 = start1 + tag1.length();

        int start2 = text.indexOf(tag2);
        int end2 = start2 + tag2.length();

        if (start1 != -1) {
            builder.setSpan(clickableSpan1, start1, end1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        if (start2 != -1) {
            builder.setSpan(clickableSpan2, start2, end2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        binding.privacyContent.setMovementMethod(LinkMovementMethod.getInstance());
        binding.privacyContent.setText(builder);
        binding.privacyNo.setOnClickListener(this);
        binding.privacyYes.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        onViewClicked(v);
    }

    /**
     * Any view other than privacy_no counts as positive, which in practice is privacyYes. Both
     * outcomes are only reported to the listener.
     */
    public void onViewClicked(View view) {
        if (view.getId() == R.id.privacy_no) {
            if (onClickBottomListener != null) {
                onClickBottomListener.onNegativeClick();
            }
        } else {
            if (onClickBottomListener != null) {
                onClickBottomListener.onPositiveClick();
            }
        }

    }

    /**
     * Both stay null until set, and each tap handler checks for null before calling.
     */
    private OnClickBottomListener onClickBottomListener;
    private OnClickPrivacyListener onClickPrivacyListener;

    public PrivacyDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public PrivacyDialog setOnClickPrivacyListener(OnClickPrivacyListener onClickPrivacyListener) {
        this.onClickPrivacyListener = onClickPrivacyListener;
        return this;
    }

    /**
     * Receives the bottom buttons: onPositiveClick for yes and onNegativeClick for no.
     */
    public interface OnClickBottomListener {
        void onPositiveClick();
        void onNegativeClick();
    }

    /**
     * Receives taps on the agreement tag text and on the privacy tag text.
     */
    public interface OnClickPrivacyListener {
        void onClickAgreement();
        void onClickPrivacy();
    }
}
