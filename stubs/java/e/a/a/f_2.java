// Stand-in for material-dialogs com.afollestad.materialdialogs.MaterialDialog (+ Builder, SingleButtonCallback): an AndroidX AlertDialog.
package e.a.a;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

public class f_2 extends AlertDialog {
    private final d_2 builder;

    f_2(d_2 builder) {
        super(builder.context);
        this.builder = builder;
        setTitle(colored(builder.title, builder.titleColor));
        setMessage(colored(builder.content, builder.contentColor));
        setButton(BUTTON_POSITIVE, builder.positiveText, (DialogInterface.OnClickListener) null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces AlertDialog's own click handling, which always dismisses: autoDismiss(false) keeps the dialog open.
        Button positive = getButton(BUTTON_POSITIVE);
        positive.setTextColor(builder.positiveColor);
        positive.setOnClickListener(v -> {
            if (builder.onPositive != null) {
                builder.onPositive.a(this, b_2.POSITIVE);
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

    public interface m_2 {
        void a(f_2 dialog, b_2 which);
    }

    public static class d_2 {
        private final Context context;
        private CharSequence title;
        private int titleColor;
        private CharSequence content;
        private int contentColor;
        private boolean autoDismiss = true;
        private CharSequence positiveText;
        private int positiveColor;
        private m_2 onPositive;

        public d_2(Context context) {
            this.context = context;
        }

        public d_2 k(CharSequence title) {
            this.title = title;
            return this;
        }

        public d_2 l(int color) {
            this.titleColor = color;
            return this;
        }

        public d_2 d(CharSequence content) {
            this.content = content;
            return this;
        }

        public d_2 e(int color) {
            this.contentColor = color;
            return this;
        }

        public d_2 a(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public d_2 j(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public d_2 h(int color) {
            this.positiveColor = color;
            return this;
        }

        public d_2 g(m_2 callback) {
            this.onPositive = callback;
            return this;
        }

        public f_2 b() {
            return new f_2(this);
        }
    }
}
