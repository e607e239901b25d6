/*
 * Static display helpers plus thin wrappers around the script cipher classes. The dp conversion
 * and the toolbar styling read from the Activity passed in, and the suffix table is a shared,
 * sorted map of powers of 1000. The three cipher wrappers catch every exception and return null
 * instead, so callers such as PathHelper's request builder must treat null as failure.
 */
package app.ads;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.core.content.ContextCompat;

import java.util.NavigableMap;
import java.util.TreeMap;

import mv.magic.videomaker.R;
import mv.magic.videomaker.utils.DecriptJsonScript;
import mv.magic.videomaker.utils.DecriptScript;
import mv.magic.videomaker.utils.EncryptScript;

public class DisplayUtil {

    /**
     * Scales by the screen density factor; for example, 16 dp at density 2.0 gives 32 px.
     */
    public static float dpToPx(Activity mActivity, float valueInDp) {
        return valueInDp * mActivity.getResources().getDisplayMetrics().density;
    }

    public static void applyToolbarFont(Toolbar toolbar, Activity mActivity) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);

            // Only direct children are scanned, and the title view is found by its text equalling
            // getTitle(). The first TextView with that text is styled and the loop stops there; a
            // null title matches nothing.
            if (view instanceof TextView) {
                TextView textView = (TextView) view;

                if (textView.getText().equals(toolbar.getTitle())) {
                    Typeface mTypeface =
                            Typeface.createFromAsset(mActivity.getAssets(), "fonts/BebasNeue.otf");
                    textView.setTypeface(mTypeface);
                    textView.setTextColor(ContextCompat.getColor(mActivity, R.color.colorWhite));
                    break;
                }
            }
        }
    }

    /**
     * Keys run from 10^3 to 10^18 in sorted order, so floorEntry(2_500_000L) returns the 1_000_000
     * entry with suffix "M".
     */
    public static final NavigableMap<Long, String> suffixes = new TreeMap<> ();
    static {
        suffixes.put(1_000L, "k");
        suffixes.put(1_000_000L, "M");
        suffixes.put(1_000_000_000L, "G");
        suffixes.put(1_000_000_000_000L, "T");
        suffixes.put(1_000_000_000_000_000L, "P");
        suffixes.put(1_000_000_000_000_000_000L, "E");
    }

    public static String decryptScript(String settingStr) {

        // Null input yields null, which is the same result as a failed decryption.
        if(settingStr ==null)return null;
        DecriptScript ce = new DecriptScript();
        try {
            byte[] encrypted = ce.decrypt(settingStr);
            // The bytes are decoded with the platform default charset.
            return new String(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String decryptJsonScript(String settingStr) {
        if(settingStr ==null)return null;
        DecriptJsonScript ce = new DecriptJsonScript();
        try {
            byte[] encrypted = ce.decrypt(settingStr);
            return new String(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String encryptScript(String settingStr) {

        EncryptScript ce = new EncryptScript();
        try {
            // The ciphertext is returned in the text form produced by EncryptScript.encode; any
            // exception leads to null.
            byte[] encrypted = ce.encrypt(settingStr);

            return EncryptScript.encode(encrypted);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
