/*
 * An image view measured as a wide strip, flatter than in the text variant, with one fixed
 * proportion.
 */
package mv.magic.videomaker.customViews;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class OwnImageViewTextLable extends AppCompatImageView {

	public OwnImageViewTextLable(Context context) {
		super(context);
	}

	public OwnImageViewTextLable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OwnImageViewTextLable(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int height = MeasureSpec.getSize(heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);

		boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

		// In portrait, a width of 1000 gives a height of about 280, whatever height is offered.
		double scaleFactor = 3.571428571428571;

		if (isPortrait) {
			height = (int) (width / scaleFactor);
		} else {
			// In landscape the strip is fitted inside both bounds: with 2000x500, 2000 divided by
			// the factor is 560, which exceeds 500, so the height stays at 500 and the width
			// becomes about 1785.
			if (height > width / scaleFactor) {
				height = (int) (width / scaleFactor);
			} else {
				width = (int) (height * scaleFactor);
			}
		}
		// This overrides the size the superclass measured from its drawable.
		setMeasuredDimension(width, height);

	}
}
