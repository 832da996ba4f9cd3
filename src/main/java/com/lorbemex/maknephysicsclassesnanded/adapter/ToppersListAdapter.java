/*
 * Binds a list of topper records to the rows of a list view. The adapter keeps the caller's list,
 * reports its size as the row count and uses each position as that row's id. For every row it
 * inflates the top_ten_child_adapter layout and fills four labelled text fields from the record at
 * that position. It then asks Picasso to load the student photo from the server's user_imgs
 * folder, showing the profile drawable until the photo arrives.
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
import com.lorbemex.maknephysicsclassesnanded.common.MakneCommonConstants;
import com.lorbemex.maknephysicsclassesnanded.models.TopTenChildModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ToppersListAdapter extends BaseAdapter {
    /**
     * The caller's list is stored by reference, not copied, so changes to it appear on the next
     * redraw.
     */
    ArrayList<TopTenChildModel> toppersData;
    Context context;
    private LayoutInflater inflater = null;
    /**
     * These fields hold the views of the most recently built row, and each getView call overwrites
     * them.
     */
    ImageView studentImage;
    TextView studentName;
    TextView obtainedMarks;
    TextView batchName;
    TextView rank;
    public ToppersListAdapter(Context context, ArrayList<TopTenChildModel> array) {
        this.context = context;
        this.toppersData = array;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return toppersData.size();
    }

    @Override
    public Object getItem(int position) {
        return toppersData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so the views found below belong only to this row.
        View vi = inflater.inflate(R.layout.top_ten_child_adapter, null);
        studentImage = (ImageView)vi.findViewById(R.id.studentImage); // thumb image
        studentName = (TextView)vi.findViewById(R.id.studentName);
        obtainedMarks = (TextView)vi.findViewById(R.id.obtainedMarks);
        batchName = (TextView)vi.findViewById(R.id.batchName);
        rank = (TextView)vi.findViewById(R.id.rank);
        TopTenChildModel topTenchildModel = toppersData.get(position);
        studentName.setText("Name : "+topTenchildModel.getStudentName());
        obtainedMarks.setText("Marks : "+topTenchildModel.getObtainedMarks());
        batchName.setText("Batch : "+topTenchildModel.getBatch());
        rank.setText("Rank : "+topTenchildModel.getRank());
        // For a record whose image name is s1.jpg, the result is HOST_URL followed by
        // user_imgs/s1.jpg.
        String imageUrl = MakneCommonConstants.HOST_URL+"user_imgs/"+topTenchildModel.getImageUrl();
        Picasso.with(context)
                .load(imageUrl)
                .placeholder(R.drawable.profile)
                .into(studentImage);
        return vi;
    }
}
