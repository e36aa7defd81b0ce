package ad.ui.endcard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * 五星评分: five stars, filled up to the score (0..5), drawn on the canvas.
 */
public class StarRatingView extends View {
    public int starWidth;
    public int starHeight;
    public float score;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Path star = new Path();

    /**
     * Sizes are in pixels. The star path is built once and reused for all five stars.
     */
    public StarRatingView(Context context, int starWidth, int starHeight) {
        super(context);
        this.starWidth = starWidth;
        this.starHeight = starHeight;
        // A five-pointed star in one starWidth x starHeight cell, points alternating outer/inner.
        for (int i = 0; i < 10; i++) {
            // Starts at -90 degrees (top point) and steps 36 degrees. Even i are outer points
            // (radius 0.5 of the cell) and odd i are inner ones (0.2). For i=0: x=0.5w,
            // y=(0.55-0.5)h=0.05h.
            double angle = Math.PI * i / 5 - Math.PI / 2;
            float radius = i % 2 == 0 ? 0.5f : 0.2f;
            float x = (float) (0.5 + radius * Math.cos(angle)) * starWidth;
            float y = (float) (0.55 + radius * Math.sin(angle)) * starHeight;
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }

    /**
     * A missing score (NaN) shows no filled star.
     */
    public void setRateScore(float score) {
        // Clamped to 0..5, so 7 gives 5 and -1 gives 0.
        this.score = Float.isNaN(score) ? 0 : Math.max(0, Math.min(5, score));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wants five cells wide and one high. resolveSize lets the parent's spec cap or fix that.
        setMeasuredDimension(resolveSize(starWidth * 5, widthMeasureSpec), resolveSize(starHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < 5; i++) {
            canvas.save();
            // restore() below undoes both this shift and the clip, so each star starts from the
            // same origin.
            canvas.translate(i * starWidth, 0);
            paint.setColor(Color.parseColor("#FFD8D8D8"));
            canvas.drawPath(star, paint);
            // The part of star i that is filled. For score 3.5, stars 0-2 get 1, star 3 gets 0.5
            // (clipped to half width), and star 4 gets 0.
            float fill = Math.max(0, Math.min(1, score - i));
            if (fill > 0) {
                canvas.clipRect(0, 0, starWidth * fill, starHeight);
                paint.setColor(Color.parseColor("#FFFFB400"));
                canvas.drawPath(star, paint);
            }
            canvas.restore();
        }
    }
}
