// Stand-in for material-dialogs com.afollestad.materialdialogs.MaterialDialog (+ Builder, SingleButtonCallback): an AndroidX AlertDialog.
package com.afollestad.materialdialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

public class MaterialDialog extends AlertDialog {
    private final Builder builder;

    MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        // Title and content go into a color span with no null check, so build() throws unless both
        // were set, while material-dialogs builds a dialog without them. A color that was never
        // set stays 0, which is fully transparent; material-dialogs falls back to theme colors
        // instead.
        setTitle(colored(builder.title, builder.titleColor));
        setMessage(colored(builder.content, builder.contentColor));
        setButton(BUTTON_POSITIVE, builder.positiveText, (DialogInterface.OnClickListener) null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces AlertDialog's own click handling, which always dismisses: autoDismiss(false) keeps the dialog open.
        Button positive = getButton(BUTTON_POSITIVE);
        // positiveColor also defaults to 0, which makes the button text transparent unless it was
        // set.
        positive.setTextColor(builder.positiveColor);
        positive.setOnClickListener(v -> {
            if (builder.onPositive != null) {
                builder.onPositive.onClick(this, DialogAction.POSITIVE);
            }
            if (builder.autoDismiss) {
                dismiss();
            }
        });
    }

    private static CharSequence colored(CharSequence text, int color) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private int titleColor;
        private CharSequence content;
        private int contentColor;
        private boolean autoDismiss = true;
        private CharSequence positiveText;
        private int positiveColor;
        private SingleButtonCallback onPositive;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder titleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder contentColor(int color) {
            this.contentColor = color;
            return this;
        }

        public Builder autoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder positiveText(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder positiveColor(int color) {
            this.positiveColor = color;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }
    }
}
