/*
 * Renders PowerMenu entries as icon-and-title rows from item_sort_menu. It reuses the list's
 * convertView when one is given, fills it from the PowerMenuItem at that position, and then passes
 * the row to the library base adapter before returning it.
 */
package app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import mv.magic.videomaker.models.PowerMenuItem;

import mv.magic.videomaker.R;

public class SortMenuAdapter extends com.skydoves.powermenu.MenuBaseAdapter<PowerMenuItem> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View root = convertView;
        Context context = parent.getContext();
        // Inflation happens only when the list has no recycled row to hand back.
        if (root == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            root = mInflater.inflate(R.layout.item_sort_menu, parent, false);
        }

        PowerMenuItem item = (PowerMenuItem) getItem(position);

        ImageView icon = root.findViewById(R.id.item_icon);
        TextView title = root.findViewById(R.id.item_title);

        icon.setImageDrawable(item.getIcon());
        title.setText(item.getTitle());

        // The base adapter gets the filled row so the library can process it; its return value is
        // ignored and the same root is returned.
        super.getView(position, root, parent);
        return root;
    }

}
