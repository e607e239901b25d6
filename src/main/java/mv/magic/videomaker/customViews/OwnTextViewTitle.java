/*
 * A text view that sets its typeface from a bundled font file in every constructor.
 */
package mv.magic.videomaker.customViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class OwnTextViewTitle extends AppCompatTextView {

	public OwnTextViewTitle(Context context) {
		super(context);
		applyFont();
	}

	public OwnTextViewTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyFont();
	}

	public OwnTextViewTitle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyFont();
	}

	public final void applyFont() {
		// The layout editor preview runs in edit mode, so asset loading is skipped there. At run
		// time, Typeface.createFromAsset throws if the font file is missing, and each instance
		// loads the font again.
		if (!isInEditMode()) {
			Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/BebasNeue.otf");
			setTypeface(myTypeface);
		}
	}

}
