/*
 * An end card that shows an ad's image, icon, name, description, rating, a comment count and an
 * animated call-to-action button. The constructor loads the scale animation and then posts
 * buildLayout, which reads the measured size so it can split the height in half. bind also goes
 * through post, and because that runnable is queued after the layout one, bindAd finds the child
 * views already built. The top half holds a blurred, darkened copy of the ad image behind the ad
 * image itself, sized by aspect-ratio rules. The lower half stacks text, rating, comments and CTA
 * in a chain of BELOW rules.
 */
package ad.ui.endcard;

import app.ad.model.EndcardAttr;
import app.ad.model2.PanguAdWrapper;
import app.ad.playable.AdServiceLocator;
import ads.config.AdEventDispatcher;
import ad.ui.video.ScaledSize;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pangu.android.R;

import unnamed.BlurTransform;
import unnamed.DisplayUtils;

/**
 *
 *  尾帧广告视图
 *
 */
public class EndCardView extends RelativeLayout implements AdView<RelativeLayout, PanguAdWrapper.AdInfo> {

    public Context context;
    public PanguAdWrapper.AdInfo adData;
    /**
     * Supplies bannerSize, the ad image size that buildLayout compares with the shape of the top
     * half.
     */
    public EndcardAttr sizeInfo;
    public AppCompatTextView ctaButton;
    /**
     * Half the measured height, set in buildLayout; it is the top container's height and the cover
     * image's height limit.
     */
    public int topHeight;
    public int viewWidth;
    //广告图片
    public AppCompatImageView coverImage;
    //模糊背景图
    public AppCompatImageView blurredBackground;
    //app icon
    public AppCompatImageView appIcon;
    //广告标题
    public AppCompatTextView titleText;
    // 广告详情
    public AppCompatTextView descText;
    // 评分view
    public StarRatingView ratingView;
    // 评论数
    public CommentsView commentsView;
    //动画
    public Animation scaleAnimation;

    public EndCardView(Context context, EndcardAttr sizeInfo) {
        super(context);
        this.sizeInfo = sizeInfo;
        // Loaded before setupView because the posted buildLayout ends by starting this animation
        // on the CTA.
        scaleAnimation = AnimationUtils.loadAnimation(context,R.anim.btn_scale_anim);
        setupView(context);
    }

    @Override
    public void release() {
    }

    @Override
    public RelativeLayout getParentView() {
        return this;
    }

    @Override
    public void bind(PanguAdWrapper.AdInfo data) {
        // Posting keeps every view update in bindAd on the UI thread and orders it after the
        // layout runnable that setupView queued.
        this.post(() -> {
            bindAd(data);
        });
    }

    /**
     * 绑定广告
     */
    private void bindAd(PanguAdWrapper.AdInfo data) {
        // adData is assigned only here. The CTA click handler reads adData.zoneID, so it needs this
        // to have run first.
        adData = data;
        // 主图
        Glide.with(context).load(adData.briefPic).into(coverImage);
        // 模糊图
        Glide.with(context).load(adData.briefPic)
                .apply(RequestOptions.bitmapTransform(new BlurTransform(context)))
                .into(blurredBackground);
        // App Icon
        Glide.with(context).load(adData.icon).into(appIcon);
        // 评分
        ratingView.setRateScore(adData.starRating);
        // 标题
        titleText.setText(adData.appName);
        //描述
        descText.setText(adData.desc);
        // 评论 随机数据
        double random = Math.random() * 100;
        // Math.random() is in [0, 1), so value runs from 0 to 99 and works as a percentage that
        // picks one of six count ranges, 6, 10, 15, 30, 30 and 9 values wide.
        int value = (int) random;
        int low;
        int high;
        long count;
        // Each branch draws an offset below a cap and pairs it with a floor: 0–5 gives 1 to 10000,
        // 6–15 gives 10001 to 60000, 16–30 gives 50001 to 150000, 31–60 gives 100001 to 600000,
        // 61–90 gives 500001 to 1500000, and 91–99 gives 1000001 to 6000000.
        switch (value) {
            case 0: case 1: case 2: case 3: case 4: case 5:
                high = (int) (Math.random() * 10000);
                low = 1;
                break;
            case 6: case 7: case 8: case 9: case 10: case 11: case 12: case 13: case 14: case 15:
                high = (int) (Math.random() * 50000);
                low = 10001;
                break;
            case 16: case 17: case 18: case 19: case 20: case 21: case 22: case 23: case 24: case 25:
            case 26: case 27: case 28: case 29: case 30:
                high = (int) (Math.random() * 100000);
                low = 50001;
                break;
            case 31: case 32: case 33: case 34: case 35: case 36: case 37: case 38: case 39: case 40:
            case 41: case 42: case 43: case 44: case 45: case 46: case 47: case 48: case 49: case 50:
            case 51: case 52: case 53: case 54: case 55: case 56: case 57: case 58: case 59: case 60:
                high = (int) (Math.random() * 500000);
                low = 100001;
                break;
            case 61: case 62: case 63: case 64: case 65: case 66: case 67: case 68: case 69: case 70:
            case 71: case 72: case 73: case 74: case 75: case 76: case 77: case 78: case 79: case 80:
            case 81: case 82: case 83: case 84: case 85: case 86: case 87: case 88: case 89: case 90:
                high = (int) (Math.random() * 1000000);
                low = 500001;
                break;
            default:
                high = (int) (Math.random() * 5000000);
                low = 1000001;
                break;
        }
        // Example: value 20 selects the 50001 floor; a second draw of 0.4 gives high = 40000, so
        // count = 90001. The int sum stays far below overflow and widens to long on assignment.
        count = low + high;

        // A fresh count is drawn on each bind, so binding the same ad twice shows two different
        // numbers.
        commentsView.setComments(count);
        // CTA按钮
        ctaButton.setText(adData.cta);
    }

    /**
     * 设置内容视图
     */
    public final void setupView(Context context) {
        // Stored before the post so that buildLayout and bindAd can both use it.
        this.context = context;

        // 设置背景为白色
        setBackgroundColor(Color.WHITE);

        // 等待视图测量完成后构建布局
        post(() -> {
            // getMeasuredWidth and getMeasuredHeight, read at the start of buildLayout, return
            // zero until a measure pass has run.
            buildLayout();
        });
    }

    /**
     * 构建整体布局
     */
    private void buildLayout() {
        // Example: a 1080x1920 measure gives viewWidth 1080 and topHeight 960, so containerRatio
        // below is 1.125.
        viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();
        topHeight = viewHeight / 2;

        // 上半部分容器
        FrameLayout topContainer = new FrameLayout(this.context);
        FrameLayout.LayoutParams topContainerParams = new FrameLayout.LayoutParams(viewWidth, topHeight);
        topContainer.setLayoutParams(topContainerParams);
        topContainer.setId(R.id.pangu_ec_fl_top);
        // Index 0 puts the top container first in child order, so the app icon added later draws
        // over it.
        addView(topContainer, 0);

        // 模糊背景
        blurredBackground = new AppCompatImageView(this.context);
        RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        blurredBackground.setLayoutParams(bgParams);
        blurredBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // 添加半透明遮罩 rgba(0,0,0,0.5)
        blurredBackground.setColorFilter(
                Color.parseColor("#80000000"),
                android.graphics.PorterDuff.Mode.SRC_ATOP
        );
        topContainer.addView(blurredBackground);

        // 广告图片
        coverImage = new AppCompatImageView(this.context);

        // The ratios come from the declared bannerSize in sizeInfo, not from the bitmap that Glide
        // loads later.
        int contentWidth = sizeInfo.bannerSize.width;
        int contentHeight = sizeInfo.bannerSize.height;
        // 图片路径：顶部呈现图片
        // 压后的图片 w0:h0
        // 容器    w1:h1
        // if（w0:h0==w1:h1）
        //  图片展示于容器中，铺满
        // else if（w0:h0 > 1 && w1:h1 > 1） || （w0:h0 < 1 && w1:h1 < 1）
        //  if(w1:h1 > 1)
        //      if(w1:h1 > w0:h0)
        //          图片展示于容器中，居中，左右裁切
        //      else
        //          图片展示于容器中，居中，上下裁切
        //  else
        //      if(w1:h1 < w0:h0)
        //          图片展示于容器中，居中，上下裁切
        //      else
        //          图片展示于容器中，居中，左右裁切
        // else
        //  if(w1:h1 > 1)
        //      图片展示于容器中，居中，左右裁切
        //  else
        //      图片展示于容器中，居中，上下裁切
        // 比例
        float imageRatio = (float)contentWidth / contentHeight;
        // Both are float divisions; each branch below then matches the container on one side and
        // scales the other side to keep the image's ratio, using integer arithmetic that
        // truncates.
        float containerRatio = (float)viewWidth / topHeight;
        // 容器尺寸
        ScaledSize imageSize = null;
        if(imageRatio == containerRatio){ //容器铺满
            imageSize = new ScaledSize(viewWidth, topHeight);
        }else{
            // Same-orientation case: both wider than tall, or both taller than wide. A ratio of
            // exactly 1 on either side falls through to the mixed case.
            if((imageRatio > 1 && containerRatio > 1) || (imageRatio < 1 && containerRatio < 1)){
                if (containerRatio > 1) {
                    // Example: 1200x628 gives imageRatio ≈ 1.91, which is above containerRatio = 1.125, so the else
                    // path gives h = 628*1080/1200 = 565 and the image is 1080x565.
                    if (containerRatio > imageRatio) {
                        //左右裁切
                        int w = contentWidth * topHeight / contentHeight;
                        imageSize = new ScaledSize(w, topHeight);
                    } else {
                        //上下裁切
                        int h = contentHeight * viewWidth / contentWidth;
                        imageSize = new ScaledSize(viewWidth, h);
                    }
                } else {
                    // Example: container 1080x1200 (0.9) and image 600x900 (about 0.667); 0.9 <
                    // 0.667 is false, so w = 600*1200/900 = 800 and the image box is 800x1200,
                    // narrower than the container and centred.
                    if (containerRatio < imageRatio) {
                        //上下裁切
                        int h = contentHeight * viewWidth / contentWidth;
                        imageSize = new ScaledSize(viewWidth, h);
                    } else {
                        //左右裁切
                        int w = contentWidth * topHeight / contentHeight;
                        imageSize = new ScaledSize(w, topHeight);
                    }
                }
            }else{
                // Example: a 1200x628 image in a 1080x1200 container has one landscape and one
                // portrait ratio, and 0.9 is not above 1, so h = 628*1080/1200 = 565 and the box
                // is 1080x565.
                if (containerRatio > 1) {
                    //左右裁切
                    int w = contentWidth * topHeight / contentHeight;
                    imageSize = new ScaledSize(w, topHeight);
                } else {
                    //上下裁切
                    int h = contentHeight * viewWidth / contentWidth;
                    imageSize = new ScaledSize(viewWidth, h);
                }
            }
        }

        // Every branch above assigns imageSize, so it is never null here. CENTER gravity keeps a size
        // smaller than the container centred in it.
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(imageSize.width, imageSize.height);
        imageParams.gravity = Gravity.CENTER;

        coverImage.setLayoutParams(imageParams);
        // CENTER_CROP fills the computed box and trims whatever part of the bitmap overflows it.
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverImage.setMinimumHeight(DisplayUtils.dpToPx(188));
        coverImage.setMaxHeight(topHeight);
        topContainer.addView(coverImage);

        // AdChoice 广告标识
        AppCompatImageView adChoiceFlag = new AppCompatImageView(this.context);
        FrameLayout.LayoutParams adChoiceParams = new FrameLayout.LayoutParams(
                DisplayUtils.dpToPx(26),
                DisplayUtils.dpToPx(20)
        );
        // Bottom-right corner of the top half, 8dp in from both edges.
        adChoiceParams.gravity = Gravity.BOTTOM | Gravity.END;
        adChoiceParams.setMargins(
                0,
                0,
                DisplayUtils.dpToPx(8),
                DisplayUtils.dpToPx(8)
        );
        adChoiceFlag.setLayoutParams(adChoiceParams);
        adChoiceFlag.setImageResource(R.mipmap.pangu_ad_choice);
        topContainer.addView(adChoiceFlag);

        // App Icon
        appIcon = new AppCompatImageView(this.context);
        int iconSize = DisplayUtils.dpToPx(80);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                iconSize, iconSize
        );
        // Centred in the whole view, which is also the midline between the top half and the
        // content area, so the 80dp icon straddles the two.
        iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        appIcon.setLayoutParams(iconParams);
        appIcon.setId(R.id.pangu_ec_iv_app_icon);
        appIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(appIcon);


        //content
        RelativeLayout content = new RelativeLayout(context);
        LayoutParams contentParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // Fills the space under the top container; the rule resolves because topContainer carries
        // the pangu_ec_fl_top id.
        contentParams.addRule(BELOW, R.id.pangu_ec_fl_top);
        content.setLayoutParams(contentParams);
        addView(content);

        // Title
        titleText = new AppCompatTextView(this.context);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleParams.addRule(RelativeLayout.BELOW,R.id.pangu_ec_iv_app_icon);
        // The 75dp top margin leaves room below the 40dp of the icon that extends into the content
        // area.
        titleParams.setMargins(
                //marginHorizontal
                DisplayUtils.dpToPx(25),
                DisplayUtils.dpToPx(75),
                DisplayUtils.dpToPx(25),
                0
        );
        titleText.setLayoutParams(titleParams);
        titleText.setTextColor(Color.parseColor("#333333"));
        titleText.setTextSize(21f);

        titleText.setTypeface(null, Typeface.BOLD);
        titleText.setId(R.id.pangu_ec_tv_app_name);
        titleText.setGravity(Gravity.CENTER);
        content.addView(titleText);

        // Description
        descText = new AppCompatTextView(this.context);
        RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        descParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Title, description, rating, comment count and CTA form a chain in which each view sits
        // BELOW the id of the one before it, so every setId in the chain must stay for the stack
        // to hold.
        descParams.addRule(RelativeLayout.BELOW, R.id.pangu_ec_tv_app_name);
        descParams.setMargins(
                //marginHorizontal
                DisplayUtils.dpToPx(55),
                DisplayUtils.dpToPx(12),
                DisplayUtils.dpToPx(55),
                0
        );
        descText.setLayoutParams(descParams);
        descText.setTextSize(14);
        descText.setTextColor(Color.parseColor("#999999"));
        // Long descriptions are cut at two lines with an ending ellipsis.
        descText.setMaxLines(2);
        descText.setEllipsize(TextUtils.TruncateAt.END);
        descText.setGravity(Gravity.CENTER);
        descText.setId(R.id.pangu_ec_tv_app_desc);
        content.addView(descText);

        // 评分视图
        ratingView = new StarRatingView(this.context, DisplayUtils.dpToPx(27), DisplayUtils.dpToPx(27));
        RelativeLayout.LayoutParams ratingParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                DisplayUtils.dpToPx(25)
        );
        ratingParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ratingParams.addRule(RelativeLayout.BELOW, R.id.pangu_ec_tv_app_desc);
        ratingParams.setMargins(
                //marginHorizontal
                DisplayUtils.dpToPx(25),
                DisplayUtils.dpToPx(26),
                DisplayUtils.dpToPx(25),
                0
        );
        ratingView.setLayoutParams(ratingParams);
        ratingView.setId(R.id.pangu_ec_star_rating_view);
        content.addView(ratingView);

        // 评论数
        commentsView = new CommentsView(this.context, null);
        RelativeLayout.LayoutParams commentsParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                DisplayUtils.dpToPx(20)
        );
        commentsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Anchors under the rating view, and the CTA in turn anchors under this view's
        // pangu_ec_comments id.
        commentsParams.addRule(RelativeLayout.BELOW, R.id.pangu_ec_star_rating_view);
        commentsParams.setMargins(
                0,
                //marginTop
                DisplayUtils.dpToPx(15),
                0,
                0
        );
        commentsView.setLayoutParams(commentsParams);
        commentsView.setId(R.id.pangu_ec_comments);
        content.addView(commentsView);

        addCtaButton(content);
    }

    /**
     * 添加CTA按钮
     */
    public final void addCtaButton(ViewGroup content) {
        // CTA按钮
        ctaButton = new AppCompatTextView(this.context);
        RelativeLayout.LayoutParams ctaParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        ctaParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ctaParams.addRule(RelativeLayout.BELOW, R.id.pangu_ec_comments);

        ctaParams.setMargins(
                0,
                DisplayUtils.dpToPx(12),
                0,
                0
        );
        ctaButton.setLayoutParams(ctaParams);
        // The button's size comes from its wrap_content text plus this background image.
        ctaButton.setBackgroundResource(R.mipmap.pangu_ad_ec_btn_cta);
        ctaButton.setGravity(Gravity.CENTER);
        ctaButton.setTextColor(Color.WHITE);
        ctaButton.setTextSize(17);
        content.addView(ctaButton);
        ctaButton.setOnClickListener(this::onCtaClicked);
        // The animation starts as soon as the button is built, before bind has given it any text.
        ctaButton.startAnimation(scaleAnimation);

    }

    /**
     * 点击事件
     */
    private void onCtaClicked(View view) {
        // This relies on bindAd having set adData, otherwise adData.zoneID dereferences null. The
        // banner view passes 1 to this same call; this view passes 3.
        AdEventDispatcher dispatcher = AdServiceLocator.getAdEventDispatcher();
        dispatcher.notifyAdClicked(adData.zoneID, 3);
    }

}
