/*
 * Fills each row of the idcard_item layout from one IdCardItem, reusing recycled rows through
 * convertView.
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
 * Card list rows: the item's number and its name.
 */
public class IdCardListAdapter extends ArrayAdapter<IdCardItem> {

    public IdCardListAdapter(Context context, ArrayList<IdCardItem> items) {
        super(context, R.layout.idcard_item, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.idcard_item, parent, false);
        }
        // getNumber goes to setText(int), which looks the value up as a string resource. It must
        // therefore be a valid resource id, or the lookup throws Resources.NotFoundException.
        IdCardItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.number)).setText(item.getNumber());
        ((TextView) convertView.findViewById(R.id.name)).setText(item.getName());
        return convertView;
    }
}
