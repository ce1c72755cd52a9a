package cn.dralaria.carsdaq.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * ImageSpan drawn centred on the text line, followed by a gap of the given width in pixels.
 */
public class CenterSpaceImageSpan extends ImageSpan {

    private final int mSpace;

    public CenterSpaceImageSpan(Drawable drawable, int verticalAlignment, int space) {
        super(drawable, verticalAlignment);
        mSpace = space;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            // Grow the line if the image is taller than the text, keeping both centred.
            Paint.FontMetricsInt textFm = paint.getFontMetricsInt();
            int center = (textFm.ascent + textFm.descent) / 2;
            int top = center - rect.height() / 2;
            fm.ascent = fm.top = Math.min(textFm.ascent, top);
            fm.descent = fm.bottom = Math.max(textFm.descent, top + rect.height());
        }
        return rect.right + mSpace;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int transY = y + (fm.ascent + fm.descent) / 2 - drawable.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
