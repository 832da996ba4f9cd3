/*
 * Shows remote images, one row per ImageGalleryModel. Each row gets a freshly inflated ImageView,
 * and Picasso loads the model's image URL into it. The gallery drawable is shown until the
 * download finishes. getItem returns the model at the position.
 */
package com.lorbemex.maknephysicsclassesnanded.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorbemex.maknephysicsclassesnanded.R;
import com.lorbemex.maknephysicsclassesnanded.models.ImageGalleryModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ImageGalleryAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<ImageGalleryModel> imageItems;
    private Context context;

    private static final int MAX = 360000;

    /**
     * size works out to ceil(sqrt(360000)) = 600, the same value as MAX_WIDTH and MAX_HEIGHT.
     */
    int size = (int) Math.ceil( Math.sqrt(MAX) );


    private static final int MAX_WIDTH = 600;
    private static final int MAX_HEIGHT = 600;

    public ImageGalleryAdapter(Context context, List<ImageGalleryModel> imageItems) {

        this.context = context;
        this.imageItems = imageItems;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return imageItems.size();
    }

    @Override
    public Object getItem(int position) {
        return imageItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh ImageView is inflated on every call, so each bind starts its own Picasso request
        // with the placeholder shown first.
        View row = inflater.inflate(R.layout.image_gallery_adapter, null);
        ImageView image = (ImageView)row.findViewById(R.id.image);
        ImageGalleryModel rccClassImagesModel = imageItems.get(position);
        // Picasso loads the URL asynchronously and fills the ImageView when the image arrives.
        Picasso.with(context)
                .load(rccClassImagesModel.getImageUrl())
                .placeholder(R.drawable.gallery)
                .into(image);

        return row;
    }
}
