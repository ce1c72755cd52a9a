/*
 * Binds Album entries to grid cells for the album picker. Each cell shows the album name and a
 * center-cropped cover loaded by Glide. Cells are recycled through a ViewHolder kept in the view
 * tag, and the list, inflater, context and cell size come from CustomGenericAdapter.
 */
package cn.dralaria.carsdaq.widget.multipleimageselect.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.widget.multipleimageselect.models.Album;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

// 相册选择的适配器
public class CustomAlbumSelectAdapter extends CustomGenericAdapter<Album> {

    public CustomAlbumSelectAdapter(Context context, ArrayList<Album> arrayList) {
        super(context, arrayList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new cell is inflated and its child views are looked up only once. The holder goes into
        // the tag so that recycled cells reuse it instead of calling findViewById again.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.multipleimageselect_grid_view_item_album_select, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_view_album_image);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.text_view_album_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Width and height are both set to size on every bind, so each cover is a square whose
        // side comes from the base adapter.
        viewHolder.imageView.getLayoutParams().width = size;
        viewHolder.imageView.getLayoutParams().height = size;
        viewHolder.textView.setText(arrayList.get(position).name);

        // The placeholder shows until the cover loads. centerCrop fills the square and trims the
        // overflow.
        Glide.with(context)
                .load(arrayList.get(position).cover)
                .placeholder(R.drawable.multipleimageselect_image_placeholder)
                .centerCrop()
                .into(viewHolder.imageView);

        return convertView;
    }

    private static class ViewHolder {

        public ImageView imageView;
        public TextView textView;

    }

}
