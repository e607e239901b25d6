/*
 * An image view measured as a square, sized from the spec rather than the drawable.
 */
package mv.magic.videomaker.customViews;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class OwnImageViewSelect extends AppCompatImageView {

	public OwnImageViewSelect(Context context) {
		super(context);
	}

	public OwnImageViewSelect(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OwnImageViewSelect(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);

		boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

		// A factor of 1 makes every branch produce equal sides.
		double scaleFactor = 1;

		if (isPortrait) {
			// In portrait the height copies the width, so a 1080-wide slot gives 1080x1080 even
			// when less height is offered.
			height = (int) (width / scaleFactor);
		} else {
			// In landscape the smaller side wins: 1920x1080 becomes 1080x1080.
			if (height > width * scaleFactor) {
				height = (int) (width * scaleFactor);
			} else {
				width = (int) (height / scaleFactor);
			}
		}
		// This replaces whatever size the superclass measured.
		setMeasuredDimension(width, height);
	}
}
