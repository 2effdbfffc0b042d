/*
 * Binds each AppItem in the list to a cell inflated from the layout given at construction, and
 * only its app name is shown. Cells come back through convertView, so on scroll only the text is
 * bound again.
 */
package dontopen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import welrero.uniqueid.fakeidcard.generator.R;

/**
 * Exit screen grid: each app's name in the given cell layout.
 */
public class AppGridAdapter extends ArrayAdapter<AppItem> {
    /**
     * getView inflates cells itself, so it needs this layout. The layout must contain a TextView
     * with id appName.
     */
    private final int layout;

    public AppGridAdapter(Context context, int layout, ArrayList<AppItem> apps) {
        super(context, layout, apps);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.appName)).setText(getItem(position).getAppName());
        return convertView;
    }
}
