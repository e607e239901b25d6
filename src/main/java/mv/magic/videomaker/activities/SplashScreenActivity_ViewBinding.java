/*
 * Wires the download and skip buttons of SplashScreenActivity. The constructor finds each required
 * view, casts it into the activity's field, and routes its clicks through a debouncing listener to
 * onViewClicked. unbind reverses this once by clearing those fields and listeners, and a second
 * call throws.
 */
package mv.magic.videomaker.activities;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mv.magic.videomaker.R;

public class SplashScreenActivity_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can null the activity's fields; it is cleared first in unbind.
     */
    public SplashScreenActivity target;

    public View btnDownloadView;

    public View btnSkipView;

    public SplashScreenActivity_ViewBinding(final SplashScreenActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btnDownload, "field 'btnDownload' and method 'onViewClicked'");
        target.btnDownload = Utils.castView(view, R.id.btnDownload, "field 'btnDownload'", Button.class);
        btnDownloadView = view;
        // DebouncingOnClickListener ignores clicks that arrive in quick succession before it calls
        // doClick, so both buttons share one onViewClicked handler without repeat firing.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View _view) {
                target.onViewClicked(_view);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnSkip, "field 'btnSkip' and method 'onViewClicked'");
        target.btnSkip = Utils.castView(view, R.id.btnSkip, "field 'btnSkip'", Button.class);
        btnSkipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View _view) {
                target.onViewClicked(_view);
            }
        });
    }

    @Override
    public void unbind() {
        SplashScreenActivity target = this.target;
        // target also serves as the bound flag: null means the bindings were already cleared, so a
        // repeated unbind fails at once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnDownload = null;
        target.btnSkip = null;

        btnDownloadView.setOnClickListener(null);
        btnDownloadView = null;
        btnSkipView.setOnClickListener(null);
        btnSkipView = null;
    }
}
