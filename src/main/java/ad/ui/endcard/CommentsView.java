package ad.ui.endcard;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * 评论数: the number of reviews under the stars.
 */
public class CommentsView extends AppCompatTextView {

    public CommentsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setTextSize(float) takes sp, so this is 13 sp.
        setGravity(Gravity.CENTER);
        setTextSize(13);
        setTextColor(Color.parseColor("#999999"));
    }

    /**
     * The fixed US locale always groups with commas: 12345 gives "12,345 reviews" on any device.
     */
    public void setComments(long count) {
        setText(NumberFormat.getIntegerInstance(Locale.US).format(count) + " reviews");
    }
}
