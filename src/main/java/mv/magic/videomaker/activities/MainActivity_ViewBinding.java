/*
 * Binds MainActivity's views by id and routes clicks from six views to its single onViewClicked
 * handler, which tells them apart by the view passed in. The constructor fills the target's fields
 * and keeps each clickable view in its own field so that unbind can detach the listeners later.
 * unbind can run only once: it clears the target reference first, and a second call throws.
 */
package mv.magic.videomaker.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mv.magic.videomaker.R;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null means the binding has already been released.
     */
    public MainActivity target;
    public View viewStart;
    public View viewBanner;
    public View viewMore;
    public View viewCreation;
    public View viewRate;
    public View viewShare;

    public MainActivity_ViewBinding(final MainActivity target, View view) {
        this.target = target;
        // Utils.findRequiredView fetches the required view; the description string names the field and method that
        // need it, for error messages.
        View startView = Utils.findRequiredView(view, R.id.llStart, "field 'llStart' and method 'onViewClicked'");
        target.llStart = Utils.castView(startView, R.id.llStart, "field 'llStart'", LinearLayout.class);
        this.viewStart = startView;
        // DebouncingOnClickListener calls doClick, which hands the clicked view to the target's
        // shared handler.
        startView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // These two views are only assigned to fields; no click listener is attached to them.
        target.ivMVMaker = Utils.findRequiredViewAsType(view, R.id.ivMVMaker, "field 'ivMVMaker'", ImageView.class);
        target.llBanner = Utils.findRequiredViewAsType(view, R.id.llBanner, "field 'llBanner'", LinearLayout.class);
        View bannerView = Utils.findRequiredView(view, R.id.ivBanner, "field 'ivBanner' and method 'onViewClicked'");
        target.ivBanner = Utils.castView(bannerView, R.id.ivBanner, "field 'ivBanner'", ImageView.class);
        this.viewBanner = bannerView;
        bannerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        View moreView = Utils.findRequiredView(view, R.id.llMore, "field 'llMore' and method 'onViewClicked'");
        target.llMore = Utils.castView(moreView, R.id.llMore, "field 'llMore'", LinearLayout.class);
        this.viewMore = moreView;
        moreView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // llCreation, llShare and llRate get only a click listener and have no field in the
        // target, so the references kept here are the only way unbind can reach them.
        View creationView = Utils.findRequiredView(view, R.id.llCreation, "method 'onViewClicked'");
        this.viewCreation = creationView;
        creationView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        View shareView = Utils.findRequiredView(view, R.id.llShare, "method 'onViewClicked'");
        this.viewShare = shareView;
        shareView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        View rateView = Utils.findRequiredView(view, R.id.llRate, "method 'onViewClicked'");
        this.viewRate = rateView;
        rateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // The target is read into a local before the field is cleared, so a repeated call fails at
        // once instead of touching views that were already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llStart = null;
        target.ivMVMaker = null;
        target.llBanner = null;
        target.ivBanner = null;
        target.llMore = null;

        // Removing the listeners drops the anonymous classes' hold on the target; each stored view
        // reference is then released.
        viewStart.setOnClickListener(null);
        viewStart = null;
        viewBanner.setOnClickListener(null);
        viewBanner = null;
        viewMore.setOnClickListener(null);
        viewMore = null;
        viewCreation.setOnClickListener(null);
        viewCreation = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
        viewRate.setOnClickListener(null);
        viewRate = null;
    }
}
