package mv.magic.videomaker.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import f.b.b;
import f.b.c_2;

import mv.magic.videomaker.R;

/**
 * Binds MainActivity's views and sends the click events of six views to its onViewClicked.
 */
public class MainActivity_ViewBinding implements Unbinder {
    public MainActivity target;
    public View viewStart;
    public View viewBanner;
    public View viewMore;
    public View viewCreation;
    public View viewRate;
    public View viewShare;

    public MainActivity_ViewBinding(final MainActivity target, View view) {
        this.target = target;
        // c_2.b fetches the required view; the description string names the field and method that
        // need it, for error messages.
        View startView = c_2.b(view, R.id.llStart, "field 'llStart' and method 'onViewClicked'");
        // The same view is then cast and stored in the field, so one lookup serves both the field
        // and the listener.
        target.llStart = c_2.a(startView, R.id.llStart, "field 'llStart'", LinearLayout.class);
        // Kept so the listener on this view can be reached again through this binding.
        this.viewStart = startView;
        startView.setOnClickListener(new b() {
            @Override
            public void a(View view) {
                target.onViewClicked(view);
            }
        });
        // Fields with no click handler are looked up and cast in one step.
        target.ivMVMaker = c_2.c(view, R.id.ivMVMaker, "field 'ivMVMaker'", ImageView.class);
        target.llBanner = c_2.c(view, R.id.llBanner, "field 'llBanner'", LinearLayout.class);
        View bannerView = c_2.b(view, R.id.ivBanner, "field 'ivBanner' and method 'onViewClicked'");
        target.ivBanner = c_2.a(bannerView, R.id.ivBanner, "field 'ivBanner'", ImageView.class);
        this.viewBanner = bannerView;
        bannerView.setOnClickListener(new b() {
            @Override
            public void a(View view) {
                target.onViewClicked(view);
            }
        });
        View moreView = c_2.b(view, R.id.llMore, "field 'llMore' and method 'onViewClicked'");
        target.llMore = c_2.a(moreView, R.id.llMore, "field 'llMore'", LinearLayout.class);
        this.viewMore = moreView;
        moreView.setOnClickListener(new b() {
            @Override
            public void a(View view) {
                target.onViewClicked(view);
            }
        });
        // Creation, share and rate get only a click listener and no field on the target.
        View creationView = c_2.b(view, R.id.llCreation, "method 'onViewClicked'");
        this.viewCreation = creationView;
        creationView.setOnClickListener(new b() {
            @Override
            public void a(View view) {
                target.onViewClicked(view);
            }
        });
        View shareView = c_2.b(view, R.id.llShare, "method 'onViewClicked'");
        this.viewShare = shareView;
        shareView.setOnClickListener(new b() {
            @Override
            public void a(View view) {
                target.onViewClicked(view);
            }
        });
        View rateView = c_2.b(view, R.id.llRate, "method 'onViewClicked'");
        this.viewRate = rateView;
        rateView.setOnClickListener(new b() {
            @Override
            public void a(View view) {
                target.onViewClicked(view);
            }
        });
    }
}
