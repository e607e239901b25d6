/*
 * A text view that, once built from layout XML, swaps its typeface for a font loaded from the
 * app's assets.
 */
package mv.magic.videomaker.customViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class AdTextView extends AppCompatTextView {

    public AdTextView(Context context, AttributeSet attrs) {

        super(context, attrs);
        applyCustomFont();


    }

    public final void applyCustomFont() {
        // Skipped in the layout editor preview, so the preview keeps the default typeface.
        if (!isInEditMode()) {
            Typeface customFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/poppins_medium.ttf");
            setTypeface(customFont);
        }

    }

}
