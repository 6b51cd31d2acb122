/*
 * Shows a three-page swipeable intro before the web home screen. It opens once SplashActivity
 * finds the showNavigation flag unset. initGuideData builds each page in turn: it inflates the
 * item layout, decodes that page's drawable into a per-index bitmap field, binds the bitmap to the
 * item's ImageView, and keeps the view both for the pager and for later cleanup. A tap on the last
 * page and the pager's finish callback both lead to goHome. goHome opens HomeActivity, records
 * that the guide has been seen, finishes, and frees the page bitmaps two seconds later.
 */
package com.welnevan.eteacher.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welnevan.eteacher.R;
import com.welnevan.eteacher.app.BaseActivity;
import com.welnevan.eteacher.utils.DeviceUtil;
import com.welnevan.eteacher.utils.SharedPreferenceUtil;
import com.welnevan.eteacher.view.CommonTabIndicatorLayout;
import com.welnevan.eteacher.view.EteGuidePager;
import com.welnevan.library.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class GuideActivity extends BaseActivity{

    /**
     * 播放动画的所有视图层集合
     */
    private ArrayList<ViewGroup> mGuideLayout = new ArrayList<>();

    private EteGuidePager mNewGuideLayout;
    private CommonTabIndicatorLayout mGuideTab;

      /**
       * Also bounds the index into guide at each loop step, so it must not exceed the three
       * drawables listed.
       */
      private static final int GUIDE_PAGE_COUNT = 3;
      private int[] guide = {R.drawable.ete_field_guide_img_1,R.drawable.ete_field_guide_img_2,R.drawable.ete_field_guide_img_3};

      /**
       * One bitmap per page index (0 to mGuide_bp_1, 1 to mGuide_bp_2, and so on), kept so
       * recycleGuide can free them.
       */
      private Bitmap mGuide_bp_1, mGuide_bp_2, mGuide_bp_3, mGuide_bp_4;
      private boolean isShowGuide;

    @Override
    public void setLayout() {
        super.setLayout();
        setContentView(R.layout.activity_guide);
    }

    @Override
    public void init() {
        super.init();
        // Both views must be found before initGuideData, which dereferences mNewGuideLayout
        // straight away.
        mNewGuideLayout = findViewById(R.id.new_guide_page);
        mGuideTab = findViewById(R.id.page_indicator);
        initGuideData();

    }

    private void initGuideData() {
        LayoutInflater inflater = LayoutInflater.from(this);
        mNewGuideLayout.setVisibility(View.VISIBLE);
        mNewGuideLayout.bringToFront();

        View view;
        ArrayList<View> list = new ArrayList<>();
        for (int i = 0; i < GUIDE_PAGE_COUNT; i++) {
            view = inflater.inflate(R.layout.same_guide_item, null);
            // 最后一页点击进入主界面
            if (i == GUIDE_PAGE_COUNT - 1) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goHome();
                    }
                });
            }
            // Must run before setGuideItem, which reads the bitmap field this call fills.
            initGuideBitmap(i, guide[i]);
            setGuideItem(view, i);
            list.add(view);
            mGuideLayout.add((ViewGroup) view);
        }
        // The pager's own finish event converges on the same goHome path as the last-page tap.
        mNewGuideLayout.setGuidePageListener(new EteGuidePager.GuidePageListener() {
            @Override
            public void finish() {
                goHome();
            }
        });
        mNewGuideLayout.initGuideItems(list);

    }

    private void goHome() {
        startActivity(new Intent(this, HomeActivity.class));
        // Writes the flag SplashActivity.loadMainUI reads, so later launches go straight to
        // HomeActivity.
        SharedPreferenceUtil.setBooleanDataIntoSP("spInfo", "showNavigation", true);
        finish();
        // Recycling runs 2000 ms after finish on a Handler tied to the main looper, and the
        // Runnable keeps this activity referenced until then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                recycleGuide();
            }
        }, 2000);
    }


    /**
     * 加载图片的完整方法，读取图片，并且不写SD卡
     */
    private Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of 4, so a 1080x1920 image takes about
        // 4,147,200 bytes rather than about 8.3 MB. These options apply only on SDK levels up to
        // GINGERBREAD_MR1.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(resId);
        Bitmap bitmap = null;
        try {

            if (DeviceUtil.getSDKVersionInt() <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                bitmap = BitmapFactory.decodeStream(is, null, opt);
            } else {
                bitmap = BitmapFactory.decodeStream(is);
            }
        } catch (OutOfMemoryError e) {
            Logger.d("han", "decode bitmap error");
        }
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            // This retry uses default options and can itself return null, which setImageBitmap
            // then receives.
            bitmap = BitmapFactory.decodeResource(getResources(), resId);
        }
        return bitmap;
    }

    private void initGuideBitmap(int id, int imgId) {
        // Index values outside 0 to 3 store nothing.
        switch (id) {
            case 0:
                mGuide_bp_1 = readBitMap(GuideActivity.this, imgId);
                break;
            case 1:
                mGuide_bp_2 = readBitMap(GuideActivity.this, imgId);
                break;
            case 2:
                mGuide_bp_3 = readBitMap(GuideActivity.this, imgId);
                break;
            case 3:
                mGuide_bp_4 = readBitMap(GuideActivity.this, imgId);
                break;
        }
    }

    private void setGuideItem(View view, int id) {
        // Looks up img_1 in the page view; the switch must use the same index mapping as
        // initGuideBitmap.
        ImageView imgOne = view.findViewById(R.id.img_1);
        switch (id) {
            case 0:
                imgOne.setImageBitmap(mGuide_bp_1);
                break;
            case 1:
                imgOne.setImageBitmap(mGuide_bp_2);
                break;
            case 2:
                imgOne.setImageBitmap(mGuide_bp_3);
                break;
            case 3:
                imgOne.setImageBitmap(mGuide_bp_4);
                break;
        }
    }

    public void recycleGuide() {
        // Only direct ImageView children are cleared, and that happens before their bitmaps are
        // recycled below. Nulling each field lets a repeated call skip it.
        for (int i = 0; i < mGuideLayout.size(); i++) {
            ViewGroup guideLayout = mGuideLayout.get(i);
            int mChildCount = guideLayout.getChildCount();
            for (int j = 0; j < mChildCount; j++) {
                View view = guideLayout.getChildAt(j);
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageBitmap(null);
                }
            }
        }
        if (mGuide_bp_1 != null && !mGuide_bp_1.isRecycled()) {
            mGuide_bp_1.recycle();
            mGuide_bp_1 = null;
        }
        if (mGuide_bp_2 != null && !mGuide_bp_2.isRecycled()) {
            mGuide_bp_2.recycle();
            mGuide_bp_2 = null;
        }
        if (mGuide_bp_3 != null && !mGuide_bp_3.isRecycled()) {
            mGuide_bp_3.recycle();
            mGuide_bp_3 = null;
        }
        if (mGuide_bp_4 != null && !mGuide_bp_4.isRecycled()) {
            mGuide_bp_4.recycle();
            mGuide_bp_4 = null;
        }
    }

}
