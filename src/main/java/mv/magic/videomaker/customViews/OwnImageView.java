/*
 * An image view that keeps one fixed proportion, ignoring the size the superclass measured.
 */
package mv.magic.videomaker.customViews;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class OwnImageView extends AppCompatImageView {

	public OwnImageView(Context context) {
		super(context);
	}

	public OwnImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OwnImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);

		boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

		// In portrait, a width of 1000 gives a height of about 620, whatever height is offered.
		double scaleFactor = 1.6129032258064517;

		if (isPortrait)
			height = (int) (width / scaleFactor);
		else {
			// In landscape with 2000x1000, 1000 is less than 2000 times the factor, so the height
			// stays at 1000 and the width drops to about 620.
			if (height > width * scaleFactor) {
				height = (int) (width * scaleFactor);
			} else {
				width = (int) (height / scaleFactor);
			}
		}
		// Only the spec sizes matter here; the drawable's own size does not.
		setMeasuredDimension(width, height);
	}
}
