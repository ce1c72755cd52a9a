/*
 * Adds a full-size View whose background is a drawable that paints the text over and over in faint
 * rows turned 30 degrees. The singleton holds no state. Each show() call adds another overlay view
 * to the given container, matching its size minus an optional bottom margin. The text size is 14sp
 * turned into pixels for the activity's display.
 */
package cn.dralaria.carsdaq.widget;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays a tiled, slanted text watermark over a container. The overlay view is not clickable, so
 * touches reach the content below.
 */
public class Watermark {

    private static final Watermark INSTANCE = new Watermark();

    private Watermark() {
    }

    public static Watermark getInstance() {
        return INSTANCE;
    }

    /**
     * Covers the activity's whole content area.
     */
    public void show(Activity activity, String text) {
        // Uses the content frame as the container, with no bottom margin.
        show(activity, (ViewGroup) activity.findViewById(android.R.id.content), text, 0);
    }

    /**
     * Covers rootView, leaving bottomMargin pixels free at the bottom.
     */
    public void show(Activity activity, ViewGroup rootView, String text, int bottomMargin) {
        View view = new View(activity);
        // The size follows the user's font scale; for example, at density 2 and font scale 1 it is
        // 28px.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, activity.getResources().getDisplayMetrics());
        view.setBackground(new WatermarkDrawable(text, textSize));
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.bottomMargin = bottomMargin;
        // Added last, so the overlay draws above the children already in the container.
        rootView.addView(view, lp);
    }

    private static class WatermarkDrawable extends Drawable {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final String mText;

        WatermarkDrawable(String text, float textSize) {
            // Null is treated as empty so measureText and drawText always get a string.
            mText = text == null ? "" : text;
            mPaint.setColor(Color.parseColor("#1A000000"));
            mPaint.setTextSize(textSize);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            int width = bounds.width();
            int height = bounds.height();
            // Rotated rows must still reach the corners, so cover the diagonal in both directions.
            int diagonal = (int) Math.sqrt(width * width + height * height);
            // Columns are spaced by the text width plus four text sizes, and rows by six text
            // sizes; at 28px the rows are 168px apart.
            float stepX = mPaint.measureText(mText) + mPaint.getTextSize() * 4;
            float stepY = mPaint.getTextSize() * 6;
            canvas.save();
            canvas.clipRect(bounds);
            canvas.rotate(-30, bounds.exactCenterX(), bounds.exactCenterY());
            // Both loops start one diagonal before the edge and end one diagonal past it. For a
            // 300 x 400 area the diagonal is 500, so y runs from -500 up to 900.
            for (float y = -diagonal; y < diagonal + height; y += stepY) {
                for (float x = -diagonal; x < diagonal + width; x += stepX) {
                    canvas.drawText(mText, bounds.left + x, bounds.top + y, mPaint);
                }
            }
            canvas.restore();
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent because the text is faint and most of the area stays clear.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
