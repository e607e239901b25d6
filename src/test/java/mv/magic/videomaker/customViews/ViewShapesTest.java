/*
 * Measures two custom views and SquareRelativeLayout with chosen MeasureSpecs, and compares each
 * result as a "WxH" string.
 */
package mv.magic.videomaker.customViews;

import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import mv.magic.videomaker.view.SquareRelativeLayout;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ViewShapesTest {

    static String measured(View view, int widthSpec, int heightSpec) {
        view.measure(widthSpec, heightSpec);
        return view.getMeasuredWidth() + "x" + view.getMeasuredHeight();
    }

    @Test
    @Config(qualifiers = "land")
    public void stripsStayWideInLandscape() {
        int width = MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY);
        assertEquals("810x300", measured(new OwnImageViewText(RuntimeEnvironment.getApplication()), width, height));
        assertEquals("1000x280", measured(new OwnImageViewTextLable(RuntimeEnvironment.getApplication()), width, height));
    }

    @Test
    public void squareTakesTheSmallerGivenSide() {
        SquareRelativeLayout square = new SquareRelativeLayout(RuntimeEnvironment.getApplication());
        // A scrolling parent leaves the height unspecified; an at-most width is larger than an exact height.
        assertEquals("300x300", measured(square, MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)));
        assertEquals("200x200", measured(square, MeasureSpec.makeMeasureSpec(500, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY)));
    }
}
