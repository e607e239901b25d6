package mv.magic.videomaker.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ads.InterstitialAdManager;
import app.ads.PrefsManager;
import app.home.adapter.TabAdapter;
import app.video.core.model.CategoryItem;
import app.videos.list.VideoListFragment;

import mv.magic.videomaker.R;

/**
 * Category tabs from the list the splash screen stored, above the video feed of all categories.
 * A tab opens that category's list after an interstitial.
 */
public class HomeActivity extends AppCompatActivity {

    public ArrayList<CategoryItem> tabs = new ArrayList<>();
    public RecyclerView tabList;
    public TabAdapter tabAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // SplashScreenActivity stores the count and one id/name/image entry per category.
        PrefsManager prefs = PrefsManager.getInstance();
        // A missing count gives no tabs, e.g. before the splash screen has stored any categories.
        int count = prefs.getInteger("PREF_CATEGORY_ARRAY", 0);
        for (int i = 0; i < count; i++) {
            // A missing entry gives a null field; a value stored as another type fails the cast.
            tabs.add(new CategoryItem((String) prefs.get("KEY_CAT_ID" + i),
                    (String) prefs.get("KEY_CAT_NAME" + i),
                    (String) prefs.get("KEY_CAT_IMAGE" + i)));
        }

        tabList = findViewById(R.id.rvTabs);
        tabList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tabAdapter = new TabAdapter(this, tabs);
        tabList.setAdapter(tabAdapter);

        // An empty category id asks the server for all categories; "popular" is the default sort.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frameLayout, VideoListFragment.newInstance("", "popular"))
                .commit();
    }

    /**
     * position indexes tabs when the ad closes, so tabs must keep that entry until then.
     */
    public void openCategory(final int position) {
        // The category screen starts inside the close callback, after the ad.
        new InterstitialAdManager().showInterstitial(this, new InterstitialAdManager.AdClosedCallback() {
            @Override
            public void onAdClosed() {
                Intent intent = new Intent(HomeActivity.this, CategoryListActivity.class);
                // CategoryItem is Serializable, so it can travel as an extra.
                intent.putExtra("mList", tabs.get(position));
                startActivity(intent);
            }
        });
    }
}
