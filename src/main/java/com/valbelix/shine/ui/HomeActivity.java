/*
 * Runs the home screen: a square, endlessly auto-scrolling banner of six sample images with a dot
 * indicator, plus buttons for the camera, the photo album and settings. The album path picks an
 * image and copies it with BitmapLoader. It then crops the image in CropActivity under request
 * code 2 and opens EditImageActivity on the temporary crop file. A Handler posts itself a message
 * every 5000 ms to advance the banner. The first button click also stores the container size in
 * preferences, which EditImageActivity reads to choose its title layout.
 */
package com.valbelix.shine.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valbelix.lib.activity.CommonBaseFragmentActivity;
import com.valbelix.lib.prefs.PrefsHelper;
import com.valbelix.lib.util.AnalyticsUtil;
import com.valbelix.lib.util.ScreenUtil;
import com.valbelix.lib.util.ToastUtil;
import com.valbelix.shine.R;
import com.valbelix.shine.manager.PushManager;
import com.valbelix.shine.storage.AppFolders;
import com.valbelix.shine.util.BitmapLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends CommonBaseFragmentActivity implements Handler.Callback, ViewPager.OnPageChangeListener, View.OnClickListener{

    /**
     * The banner cycles through these six images; their count also sets the number of indicator
     * dots.
     */
    private static final int[] sampleImageIds = new int[]{
        R.drawable.image_sample_1,
        R.drawable.image_sample_2,
        R.drawable.image_sample_3,
        R.drawable.image_sample_4,
        R.drawable.image_sample_5,
        R.drawable.image_sample_6
    };

    private RelativeLayout rootLayout;
    private RelativeLayout container;
    private LinearLayout indicatorLayout;
    private ViewPager viewPager;

    private List<ImageView> indicators;

    private BannerPagerAdapter pagerAdapter;

    private Handler autoScrollHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);
        container = (RelativeLayout) findViewById(R.id.relative_layout);
        rootLayout = (RelativeLayout) findViewById(R.id.root);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setOnPageChangeListener(this);
        indicatorLayout = (LinearLayout) findViewById(R.id.linear_layout);

        int screenWidth = ScreenUtil.getScreenWidth(this);
        RelativeLayout.LayoutParams lp;

        // 修改根view的高度与宽度
        lp = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
        // The root layout is forced to a square as wide as the screen.
        lp.width = screenWidth;
        lp.height = screenWidth;
        rootLayout.setLayoutParams(lp);

        findViewById(R.id.home_take_picture).setOnClickListener(this);
        findViewById(R.id.home_album).setOnClickListener(this);
        findViewById(R.id.home_setting).setOnClickListener(this);

        // 注册推送服务
        PushManager.register(this);

        // 初始化banner
        pagerAdapter = new BannerPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);

        // Builds six dots with the first one selected, since 60000 % 6 is 0.
        buildIndicators(sampleImageIds.length, sampleImageIds.length * 10000);

        autoScrollHandler = new Handler(this);
        // Message 0 starts the auto-scroll loop handled in handleMessage.
        autoScrollHandler.sendEmptyMessageDelayed(0, 5000);
    }

    class BannerPagerAdapter extends PagerAdapter{

        /**
         * Three page views are recycled for every position. By default the ViewPager keeps only
         * the current page and one on each side, so three are enough.
         */
        private ImageView[] pageViews = new ImageView[3];

        public BannerPagerAdapter(Context context){
            for(int i =0; i < pageViews.length; i++){
                pageViews[i] = new ImageView(context);
                pageViews[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }

        @Override
        public int getCount() {
            // The huge count makes the banner effectively endless; positions map back onto views
            // and images by modulo.
            return Integer.MAX_VALUE;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Example: position 60001 uses view 60001 % 3 = 1 and image 60001 % 6 = 1, the second
            // sample.
            int index = position % pageViews.length;
            pageViews[index].setImageResource(sampleImageIds[position % sampleImageIds.length]);
            // A recycled view may still be attached from an earlier position, so it is detached
            // before being added again.
            ViewGroup vp = (ViewGroup) pageViews[index].getParent();
            if(vp != null){
                vp.removeView(pageViews[index]);
            }
            ((ViewPager)container).addView(pageViews[index], 0);
            return pageViews[index];
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Views are not removed here; instantiateItem detaches each one when it is reused.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
        }

    }

    @Override
    public void onClick(View v) {
        // A value of -1 means the size has not been stored yet. It is saved once, and only after
        // layout has given the container a positive width and height.
        int windowWidth = PrefsHelper.getInstance(this).getInt("activity_width", -1);
        if(windowWidth == -1){
            int width = container.getWidth();
            int height = container.getHeight();
            if(height > 0 && width > 0){
                PrefsHelper.getInstance(this).putInt("activity_width", width);
                PrefsHelper.getInstance(this).putInt("activity_height", height);
            }
        }
        switch(v.getId()){
        case R.id.home_take_picture:
            startActivity(new Intent(this, CameraActivity.class));
            break;
        case R.id.home_album:
            // ACTION_PICK is tried first. If starting it throws, a GET_CONTENT chooser for images
            // is the fallback, and a toast shows when neither works. The analytics event fires in
            // every case.
            try{
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
            }catch(Exception e){
                try{
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "选择图片"), 1);
                }catch(Exception e2){
                    ToastUtil.show(this, R.string.no_album);
                }
            }
            AnalyticsUtil.onEvent(this, "shine_choose_photo");
            break;
        case R.id.home_setting:
            startActivity(new Intent(this, SettingActivity.class));
            break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if(viewPager != null){
            // Advances one page with animation, then queues the next step in 5000 ms.
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            autoScrollHandler.sendEmptyMessageDelayed(0, 5000);
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // The banner reschedules itself, so its pending step is removed with the screen.
        autoScrollHandler.removeMessages(0);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            Uri uri;
            switch(requestCode){
            case 1:
                // 选择图片
                if(data == null) break;
                uri = data.getData();
                // If the copy fails, the picked Uri is dropped and no crop starts; on success the
                // original Uri is sent to CropActivity.
                if(!BitmapLoader.copyImage(this, uri)){
                    uri = null;
                    ToastUtil.show(this, "选取图片失败");
                }
                if(uri != null){
                    Intent i = new Intent(this, CropActivity.class);
                    i.putExtra("extra_image_uri", uri);
                    startActivityForResult(i, 2);
                }
                break;
            case 2:
                // 修剪完成，跳转到编辑界面
                uri = Uri.fromFile(AppFolders.getTempCropFile(this));
                startActivity(new Intent(this, EditImageActivity.class).putExtra("extra_uri", uri));
                break;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        if(indicators == null) return;
        int size = indicators.size();
        for(int i = 0; i < size; i++){
            // The dot at position % size is selected: with six dots, page 7 selects dot 1.
            if(position % size != i){
                indicators.get(i).setImageResource(R.drawable.shape_oval_guide_default);
            }else{
                indicators.get(i).setImageResource(R.drawable.shape_oval_guide_selected);
            }
        }
    }

    /**
     * Rebuilds the indicator row from scratch as count dots, each 13 dp square with 1 dp side
     * margins, and shows the one at currentPos % count as selected.
     */
    public void buildIndicators(int count, int currentPos){
        indicatorLayout.removeAllViews();
        if(indicators == null){
            indicators = new ArrayList<ImageView>(count);
        }
        indicators.clear();
        ImageView view;
        int distance = ScreenUtil.dpToPx(this, 1.0F);
        int size = ScreenUtil.dpToPx(this, 13.0F);
        for(int i =0; i < count; i++){
            view = new ImageView(this);
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.rightMargin = lp.leftMargin = distance;
            view.setLayoutParams(lp);
            if(i == currentPos % count){
                view.setImageResource(R.drawable.shape_oval_guide_selected);
            }else{
                view.setImageResource(R.drawable.shape_oval_guide_default);
            }
            indicatorLayout.addView(view);

            indicators.add(view);
        }
    }
}
