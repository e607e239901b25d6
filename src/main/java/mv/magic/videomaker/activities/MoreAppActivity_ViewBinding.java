/*
 * Binds MoreAppActivity's nine view fields by id and routes clicks on imgBack and sliderLayout to
 * its onViewClicked, which branches on the view id. The two clickable views are kept here so that
 * unbind can remove their listeners. unbind clears the target first and throws if it is called
 * again.
 */
package mv.magic.videomaker.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mv.magic.videomaker.R;

public class MoreAppActivity_ViewBinding implements Unbinder {
    public MoreAppActivity target;
    public View viewBack;
    public View viewSlider;

    public MoreAppActivity_ViewBinding(final MoreAppActivity target, View view) {
        this.target = target;
        // findRequiredViewAsType fails, naming the quoted field, when the id is absent from the
        // layout or the view has a different type.
        target.bannerAppicon = Utils.findRequiredViewAsType(view, R.id.bannerAppicon, "field 'bannerAppicon'", ImageView.class);
        target.tvAppName = Utils.findRequiredViewAsType(view, R.id.tvAppName, "field 'tvAppName'", TextView.class);
        target.tvFree = Utils.findRequiredViewAsType(view, R.id.tvFree, "field 'tvFree'", TextView.class);
        target.tvAppDesc = Utils.findRequiredViewAsType(view, R.id.tvAppDesc, "field 'tvAppDesc'", TextView.class);
        target.txtInstall = Utils.findRequiredViewAsType(view, R.id.txtInstall, "field 'txtInstall'", TextView.class);
        target.llMoreApps = Utils.findRequiredViewAsType(view, R.id.llMoreApps, "field 'llMoreApps'", LinearLayout.class);
        target.tvNoMoreApps = Utils.findRequiredViewAsType(view, R.id.tvNoMoreApps, "field 'tvNoMoreApps'", TextView.class);
        target.rvMoreAppsList = Utils.findRequiredViewAsType(view, R.id.rvMoreAppsList, "field 'rvMoreAppsList'", RecyclerView.class);
        target.tvRedirect = Utils.findRequiredViewAsType(view, R.id.tvRedirect, "field 'tvRedirect'", TextView.class);
        // imgBack and sliderLayout have no field in the target; this binding holds the only
        // references used to clear their listeners.
        View backView = Utils.findRequiredView(view, R.id.imgBack, "method 'onViewClicked'");
        this.viewBack = backView;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        View sliderView = Utils.findRequiredView(view, R.id.sliderLayout, "method 'onViewClicked'");
        this.viewSlider = sliderView;
        sliderView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        MoreAppActivity target = this.target;
        // A second unbind call throws here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bannerAppicon = null;
        target.tvAppName = null;
        target.tvFree = null;
        target.tvAppDesc = null;
        target.txtInstall = null;
        target.llMoreApps = null;
        target.tvNoMoreApps = null;
        target.rvMoreAppsList = null;
        target.tvRedirect = null;

        // The listeners are removed before the references are dropped, so these views no longer
        // call into the released target.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewSlider.setOnClickListener(null);
        viewSlider = null;
    }
}
