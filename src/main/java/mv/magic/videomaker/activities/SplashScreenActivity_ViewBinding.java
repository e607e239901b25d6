package mv.magic.videomaker.activities;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import d.b.b_2;
import d.b.c_2;

import mv.magic.videomaker.R;

public class SplashScreenActivity_ViewBinding implements Unbinder {
    public SplashScreenActivity target;

    public View btnDownloadView;

    public View btnSkipView;

    public SplashScreenActivity_ViewBinding(final SplashScreenActivity target, View source) {
        this.target = target;

        View view;
        view = c_2.b(source, R.id.btnDownload, "field 'btnDownload' and method 'onViewClicked'");
        target.btnDownload = c_2.a(view, R.id.btnDownload, "field 'btnDownload'", Button.class);
        btnDownloadView = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View _view) {
                target.onViewClicked(_view);
            }
        });
        view = c_2.b(source, R.id.btnSkip, "field 'btnSkip' and method 'onViewClicked'");
        target.btnSkip = c_2.a(view, R.id.btnSkip, "field 'btnSkip'", Button.class);
        btnSkipView = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View _view) {
                target.onViewClicked(_view);
            }
        });
    }
}
