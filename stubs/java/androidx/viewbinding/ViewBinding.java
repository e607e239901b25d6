// Stand-in for androidx.databinding:viewbinding androidx.viewbinding.ViewBinding (needed by PowerMenu 2.1.9).
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
