package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pangu.android.R;

/**
 * 关闭确认: asks whether to leave the video before the reward. Close hands on to the listener,
 * Continue goes back to the video.
 */
public class CloseConfirmDialog extends Dialog {
    public CloseDialogListener listener;

    public CloseConfirmDialog(Context context) {
        super(context);
        // Must come before setContentView; a window feature cannot be requested once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundResource(R.drawable.pangu_close_confirm_bg);
        int padding = DisplayUtils.dpToPx(20);
        content.setPadding(padding, padding, padding, padding);

        TextView message = new TextView(context);
        message.setText("Close the video now? You will not get the reward.");
        message.setTextColor(Color.parseColor("#333333"));
        message.setTextSize(16);
        content.addView(message);
        content.addView(button(context, "Close", this::onCloseClicked));
        // Continue only dismisses; the listener is never called.
        content.addView(button(context, "Continue", view -> dismiss()));

        setContentView(content);
        // A transparent window background leaves only content's own drawable visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private TextView button(Context context, String text, View.OnClickListener onClick) {
        TextView button = new TextView(context);
        // Each button is 40dp tall, with a 12dp gap above it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(40));
        params.topMargin = DisplayUtils.dpToPx(12);
        button.setLayoutParams(params);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.WHITE);
        button.setTextSize(15);
        button.setBackgroundResource(R.drawable.pangu_close_confirm_btn_bg);
        button.setOnClickListener(onClick);
        return button;
    }

    private void onCloseClicked(View view) {
        // Dismissed first, so the dialog does not outlive an activity that the listener finishes.
        dismiss();
        // With no listener, Close only dismisses.
        if (listener != null) {
            listener.onConfirm();
        }
    }
}
