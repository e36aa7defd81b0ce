/*
 * Builds a 56dp translucent ad strip in code and fills it from one ad record. The constructor runs
 * buildLayout, which creates each child view and keeps the ones bind needs in public fields. bind
 * then loads the icon through Glide, sets the rating and the three texts, and only after that
 * makes the whole strip clickable. A click reports the bound ad's zoneID to the dispatcher from
 * AdServiceLocator, so bind has to run before the strip can report anything.
 */
package ad.ui.endcard;

import app.ad.model2.PanguAdWrapper;
import app.ad.playable.AdServiceLocator;
import ads.config.AdEventDispatcher;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.bumptech.glide.Glide;
import com.pangu.android.R;

import unnamed.DisplayUtils;

/**
 * 广告banner条
 */
public class BannerView extends RelativeLayout {

    /**
     * Set by bind and read by the click handler; stays null until the first bind.
     */
    public PanguAdWrapper.AdInfo adData;
    /**
     * Assigned at the start of buildLayout; every child constructor and bind's Glide call use it.
     */
    public Context context;
    /** app icon **/
    public AppCompatImageView iconImage;
    /** app名称 **/
    public AppCompatTextView titleText;
    /** 点星 **/
    public StarRatingView ratingView;
    /** 描述 **/
    public AppCompatTextView descText;
    /** CTA 按钮**/
    public AppCompatTextView ctaText;

    /**
     * The layout is built inside the constructor, so every child view field is non-null once
     * construction returns.
     */
    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildLayout(context);
    }

    /**
     * A null argument fails at the first field read. Each later call overwrites the image, rating,
     * texts and listener with the new ad's values.
     */
    public void bind(PanguAdWrapper.AdInfo adData) {
        this.adData = adData;
        Glide.with(context).load(adData.icon).into(iconImage);
        ratingView.setRateScore(adData.starRating);
        titleText.setText(adData.appName);
        descText.setText(adData.desc);
        ctaText.setText(adData.cta);
        // Registering the listener last means no click can arrive before the first bind has
        // assigned adData.
        setOnClickListener(this::onClicked);
    }

    public final void buildLayout(Context context) {
        this.context = context;
        // 半透明黑色背景
        setBackgroundColor(Color.parseColor("#80000000"));

        // Fixes the strip at full parent width and 56dp height; the vertical centring and margins
        // of the children below are measured against that height.
        setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                DisplayUtils.dpToPx(56)));

        iconImage = new AppCompatImageView(this.context);
        RelativeLayout.LayoutParams iconImageParams = new RelativeLayout.LayoutParams(
                DisplayUtils.dpToPx(43),
                DisplayUtils.dpToPx(43)
        );
        iconImageParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconImageParams.setMargins(DisplayUtils.dpToPx(15), 0,0, 0);
        iconImage.setLayoutParams(iconImageParams);
        // The RIGHT_OF rules on the title and on the rating row resolve against this id, so it
        // must stay for them to sit beside the icon.
        iconImage.setId(R.id.pangu_bb_iv_app_icon);
        iconImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(iconImage);

        ctaText = new AppCompatTextView(this.context);
        RelativeLayout.LayoutParams ctaParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                DisplayUtils.dpToPx(26)
        );
        ctaParams.addRule(RelativeLayout.CENTER_VERTICAL);
        ctaParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ctaParams.setMargins(0, 0, DisplayUtils.dpToPx(20), 0);
        ctaText.setLayoutParams(ctaParams);
        // The button stays between 70dp and 96dp wide; a longer label is cut to one line with an
        // ending ellipsis by the maxLines and ellipsize settings below.
        ctaText.setMaxWidth(DisplayUtils.dpToPx(96));
        ctaText.setMinWidth(DisplayUtils.dpToPx(70));
        ctaText.setPadding(DisplayUtils.dpToPx(4), 0,DisplayUtils.dpToPx(4),0);
        ctaText.setBackgroundResource(R.drawable.pangu_video_cta_bg);
        ctaText.setEllipsize(TextUtils.TruncateAt.END);
        ctaText.setMaxLines(1);
        ctaText.setGravity(Gravity.CENTER);
        ctaText.setTextSize(14);
        ctaText.setTextColor(Color.WHITE);
        addView(ctaText);

        AppCompatImageView adChoiceImage = new AppCompatImageView(this.context);
        RelativeLayout.LayoutParams adChoiceImageParams = new RelativeLayout.LayoutParams(
                DisplayUtils.dpToPx(16),
                DisplayUtils.dpToPx(10)
        );
        // With a right-edge rule and no vertical rule, the marker sits in the top-right corner,
        // above the vertically centred CTA.
        adChoiceImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        adChoiceImage.setLayoutParams(adChoiceImageParams);
        adChoiceImage.setImageResource(R.mipmap.pangu_ad_choice);
        adChoiceImage.setScaleType(ImageView.ScaleType.CENTER);
        addView(adChoiceImage);


        titleText = new AppCompatTextView(this.context);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        titleParams.addRule(RelativeLayout.RIGHT_OF, R.id.pangu_bb_iv_app_icon);
        // The 115dp right margin is close to the CTA's 20dp margin plus its 96dp maximum width,
        // which keeps a long name out of the button's area; the 8dp top margin starts the text
        // stack.
        titleParams.setMargins(DisplayUtils.dpToPx(14), DisplayUtils.dpToPx(8), DisplayUtils.dpToPx(115), 0);
        titleText.setLayoutParams(titleParams);
        titleText.setMaxWidth(DisplayUtils.dpToPx(200));
        titleText.setMaxLines(1);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        // The rating row below is placed BELOW this id.
        titleText.setId(R.id.pangu_bb_tv_app_name);
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(16);
        addView(titleText);

        // 内部布局：评分和描述
        LinearLayoutCompat linearLayout = new LinearLayoutCompat(this.context);
        RelativeLayout.LayoutParams linearLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                DisplayUtils.dpToPx(15)
        );
        linearLayoutParams.setMargins(DisplayUtils.dpToPx(14),0, 0,0);
        linearLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.pangu_bb_iv_app_icon);
        linearLayoutParams.addRule(RelativeLayout.BELOW, R.id.pangu_bb_tv_app_name);
        linearLayout.setLayoutParams(linearLayoutParams);
        linearLayout.setOrientation(LinearLayoutCompat.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The rating and the description share this 15dp horizontal row under the title, both
        // centred vertically by the row's gravity.
        addView(linearLayout);

        ratingView = new StarRatingView(this.context, DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(10));
        LinearLayoutCompat.LayoutParams ratingParams = new LinearLayoutCompat.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                DisplayUtils.dpToPx(13)
        );
        ratingParams.setMargins(0,DisplayUtils.dpToPx(1),0,0);
        ratingView.setLayoutParams(ratingParams);
        linearLayout.addView(ratingView);

        descText = new AppCompatTextView(this.context);
        LinearLayoutCompat.LayoutParams descTextParams = new LinearLayoutCompat.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // The same 115dp right clearance as the title keeps the description out of the CTA's area.
        descTextParams.setMargins(DisplayUtils.dpToPx(5),0,DisplayUtils.dpToPx(115),0);
        descText.setLayoutParams(descTextParams);
        descText.setMaxLines(1);
        descText.setEllipsize(TextUtils.TruncateAt.END);
        descText.setTextSize(12);
        descText.setTextColor(Color.parseColor("#FFDBDBDB"));
        // Dropping the font's extra vertical padding helps the 12sp text fit the 15dp row.
        descText.setIncludeFontPadding(false);
        linearLayout.addView(descText);

    }

    /**
     * 点击事件
     */
    private void onClicked(View view) {
        // The dispatcher is looked up on each click rather than held in a field.
        AdEventDispatcher dispatcher = AdServiceLocator.getAdEventDispatcher();
        dispatcher.notifyAdClicked(adData.zoneID, 1);
    }
}
