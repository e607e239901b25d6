/*
 * An image view that replaces its measured size with one fixed proportion, chosen by screen
 * orientation.
 */
package mv.magic.videomaker.customViews;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CustomImageView extends AppCompatImageView {

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // In portrait, a width of 1000 gives a height of about 1540, even if that exceeds the
        // height offered.
        double scaleFactor = 0.6493506493506493;
        if (isPortrait) {
            height = (int) (width / scaleFactor);
        } else if (height > width * scaleFactor) {
            height = (int) (width * scaleFactor);
        } else {
            width = (int) (height / scaleFactor);
        }
        // The final size comes only from the spec sizes and overrides the size the superclass
        // measured from its drawable.
        setMeasuredDimension(width, height);
    }
}
