/*
 * Binds Image entries to grid cells for the picture picker, loading each picture from its path
 * with Glide into a square ImageView. A selected cell, one whose isSelected is true, shows a
 * half-transparent overlay view and a done icon set as the FrameLayout foreground. Cells are
 * recycled through a ViewHolder held in the view tag.
 */
package cn.dralaria.carsdaq.widget.multipleimageselect.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.widget.multipleimageselect.models.Image;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

// 图片选择的适配器
public class CustomImageSelectAdapter extends CustomGenericAdapter<Image> {

    public CustomImageSelectAdapter(Context context, ArrayList<Image> arrayList) {
        super(context, arrayList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.multipleimageselect_grid_view_item_image_select, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_view_image_select);
            viewHolder.view = convertView.findViewById(R.id.view_alpha);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The picture and the overlay get the same square side, so the overlay covers the picture
        // exactly.
        viewHolder.imageView.getLayoutParams().width = size;
        viewHolder.imageView.getLayoutParams().height = size;
        viewHolder.view.getLayoutParams().width = size;
        viewHolder.view.getLayoutParams().height = size;

        // 选中的话添加一个透明背景的蒙版icon
        if (arrayList.get(position).isSelected) {
            // The selected look needs the inflated root to be a FrameLayout, because the cast
            // fails for any other root type.
            viewHolder.view.setAlpha(0.5f);
            ((FrameLayout) convertView).setForeground(context.getResources().getDrawable(R.drawable.multipleimageselect_ic_done_white));
        } else {
            // Both branches set the alpha and the foreground. A recycled cell that showed a
            // selected item is therefore reset when it is bound to an unselected one.
            viewHolder.view.setAlpha(0.0f);
            ((FrameLayout) convertView).setForeground(null);
        }

        // No centerCrop is applied here; the placeholder shows until the picture at path loads.
        Glide.with(context)
                .load(arrayList.get(position).path)
                .placeholder(R.drawable.multipleimageselect_image_placeholder)
                .into(viewHolder.imageView);

        return convertView;
    }

    private static class ViewHolder {

        public ImageView imageView;
        public View view;

    }

}
