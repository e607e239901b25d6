package mv.magic.videomaker.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import app.ads.PathHelper;
import app.home.adapter.MyCreationsAdapter;

import mv.magic.videomaker.R;

/**
 * Lists the videos created so far, from the folder new videos are written to.
 */
public class MyCreationActivity extends AppCompatActivity {

    public ArrayList<String> paths = new ArrayList<>();
    public RecyclerView creationList;
    public MyCreationsAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);

        creationList = findViewById(R.id.rvMyCreation);
        // Two videos per row.
        creationList.setLayoutManager(new GridLayoutManager(this, 2));
        // The adapter holds paths itself, so onResume refills that same list rather than replacing
        // it.
        adapter = new MyCreationsAdapter(this, paths);
        creationList.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again each time, so a video deleted in MyCreationPreview leaves the list.
        paths.clear();
        // The same folder PathHelper.newVideoFilePath writes into.
        File[] files = new File(PathHelper.getAppDirectory(this) + File.separator + "Videos").listFiles();
        // listFiles returns null when the folder does not exist yet, e.g. before the first video;
        // the list then stays empty.
        if (files != null) {
            // listFiles gives no defined order, so neither does the grid.
            for (File file : files) {
                paths.add(file.getAbsolutePath());
            }
        }
        adapter.notifyDataSetChanged();
    }
}
