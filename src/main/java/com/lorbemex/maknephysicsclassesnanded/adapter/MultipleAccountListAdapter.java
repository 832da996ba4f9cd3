/*
 * Lists student accounts by name with a profile photo, taking names and photo URLs as parallel
 * arrays. The length of names sets the row count. Photos load through Picasso, except entries
 * marked "default", which keep the image from the layout.
 */
package com.lorbemex.maknephysicsclassesnanded.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbemex.maknephysicsclassesnanded.R;
import com.squareup.picasso.Picasso;

public class MultipleAccountListAdapter extends BaseAdapter {

    Context context;
    String[] urls, names,ids;
    LayoutInflater inflater;

    /**
     * The argument order is names then urls. urls needs at least names.length entries, none of
     * them null, because getView calls equals on each one.
     */
    public MultipleAccountListAdapter(Context context, String[] names, String[] urls) {
        this.context = context;
        this.urls = urls;
        this.names = names;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With a null root and attachToRoot false, the row is returned unattached so the list can
        // add it itself.
        View row = inflater.inflate(R.layout.multiple_account_list_adapter, null, false);
        ImageView image = (ImageView)row.findViewById(R.id.image);
        TextView textStudentName = (TextView)row.findViewById(R.id.textStudentName);

        textStudentName.setText(names[position]);

        // "default" means no profile photo; keep the layout's image
        if (!urls[position].equals("default")){
            // The profile drawable is shown until the download finishes.
            Picasso.with(context)
                    .load(urls[position])
                    .placeholder(R.drawable.profile)
                    .into(image);
        }

        return row;
    }
}
