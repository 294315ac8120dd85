/*
 * Grid adapter for the issue form's picked image URIs, with a trailing add tile while fewer than
 * four images are held. Item view types are the two layout ids, and getView inflates whichever one
 * matches the position. Each image tile's delete button removes its URI and refreshes the grid.
 * The contact form adds URIs with add and reads them back with getSelectedImageUris.
 */
package com.valmelor.globalsdk.plugin.center;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class IssueImagesAdapter extends BaseAdapter {

    /**
     * The layout ids double as the view-type values.
     */
    static final int ITEM_TYPE_IMAGE = R.layout.item_issue_image;      // image for picked image
    static final int ITEM_TYPE_ADD = R.layout.item_issue_add_image;    // image for add button

    private List<Uri> mImageUris = new ArrayList<>();

    @Override
    public int getCount() {
        // E.g. 2 images give 3 cells, the last being the add tile; 4 images give 4 cells and no
        // add tile.
        return mImageUris.size() >= 4 ? mImageUris.size() : mImageUris.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        Object item = null;
        if (position < 4) {
            item = mImageUris.get(position);
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (mImageUris.size() == 0) {
            // With no images, the single cell at position 0 is the add tile.
            return ITEM_TYPE_ADD;
        }
        else if (mImageUris.size() < 4 && position == getCount() - 1) {
            return ITEM_TYPE_ADD;
        }
        else {
            return ITEM_TYPE_IMAGE;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call; convertView is not reused.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int itemType = getItemViewType(position);
        if (itemType == ITEM_TYPE_ADD) {
            convertView = inflater.inflate(R.layout.item_issue_add_image, parent, false);
        } else {
            final Uri imageUri = mImageUris.get(position);
            convertView = inflater.inflate(R.layout.item_issue_image, parent, false);
            convertView.findViewById(R.id.image_del).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured at bind time; notifyDataSetChanged after removal
                    // rebinds the cells, so later tiles get their new positions.
                    remove(position);                       // 删除事件
                }
            });
            ImageView imageView = convertView.findViewById(R.id.image);
            imageView.setImageURI(imageUri);
        }
        return convertView;
    }

    public List<Uri> getSelectedImageUris() {
        // Returns the adapter's own list, not a copy, so changes made through it affect the grid.
        return mImageUris;
    }

    public void add(Uri uri) {
        mImageUris.add(uri);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        // Out-of-range positions are ignored.
        if (position < 0 || position >= mImageUris.size()) {
            return;
        }
        mImageUris.remove(position);
        notifyDataSetChanged();
    }
}
