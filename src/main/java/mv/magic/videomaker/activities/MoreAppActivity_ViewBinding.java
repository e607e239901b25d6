package mv.magic.videomaker.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import f.b.b;
import f.b.c_2;

import mv.magic.videomaker.R;

/**
 * Binds MoreAppActivity's views and sends clicks on back and the slider to onViewClicked, which
 * tells them apart by view id.
 */
public class MoreAppActivity_ViewBinding implements Unbinder {
    public MoreAppActivity target;
    public View viewBack;
    public View viewSlider;

    public MoreAppActivity_ViewBinding(final MoreAppActivity target, View view) {
        this.target = target;
        // Each field is looked up and cast to its type in one required step; the description
        // string is for error messages.
        target.bannerAppicon = c_2.c(view, R.id.bannerAppicon, "field 'bannerAppicon'", ImageView.class);
        target.tvAppName = c_2.c(view, R.id.tvAppName, "field 'tvAppName'", TextView.class);
        target.tvFree = c_2.c(view, R.id.tvFree, "field 'tvFree'", TextView.class);
        target.tvAppDesc = c_2.c(view, R.id.tvAppDesc, "field 'tvAppDesc'", TextView.class);
        target.txtInstall = c_2.c(view, R.id.txtInstall, "field 'txtInstall'", TextView.class);
        target.llMoreApps = c_2.c(view, R.id.llMoreApps, "field 'llMoreApps'", LinearLayout.class);
        target.tvNoMoreApps = c_2.c(view, R.id.tvNoMoreApps, "field 'tvNoMoreApps'", TextView.class);
        target.rvMoreAppsList = c_2.c(view, R.id.rvMoreAppsList, "field 'rvMoreAppsList'", RecyclerView.class);
        target.tvRedirect = c_2.c(view, R.id.tvRedirect, "field 'tvRedirect'", TextView.class);
        // Back and the slider get only click listeners, with no fields on the target.
        View backView = c_2.b(view, R.id.imgBack, "method 'onViewClicked'");
        this.viewBack = backView;
        backView.setOnClickListener(new b() {
            @Override
            public void a(View view) {
                target.onViewClicked(view);
            }
        });
        View sliderView = c_2.b(view, R.id.sliderLayout, "method 'onViewClicked'");
        this.viewSlider = sliderView;
        sliderView.setOnClickListener(new b() {
            @Override
            public void a(View view) {
                target.onViewClicked(view);
            }
        });
    }
}
