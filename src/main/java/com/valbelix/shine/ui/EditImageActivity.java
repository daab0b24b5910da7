/*
 * Hosts the photo editing screen. It takes an image Uri from the "extra_uri" extra, shows it in a
 * square EditImageView, and lets the user add picture stickers, text bubbles and a filter before
 * saving. The bottom EditMenuView launches picker activities whose results come back through
 * onActivityResult under request codes 1, 2 and 3. The EditFilterView drives a preview, confirm or
 * cancel cycle that switches the title bar between edit and filter modes. Saving runs
 * SaveImageTask, which writes the view's bitmap to a new file and opens ShareActivity. The
 * landscape flag, read once in onCreate from sizes that HomeActivity stores, decides which title
 * buttons filter mode shows.
 */
package com.valbelix.shine.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.valbelix.lib.prefs.PrefsHelper;
import com.valbelix.lib.task.AsyncTaskBase;
import com.valbelix.lib.util.AnalyticsUtil;
import com.valbelix.lib.util.FileUtil;
import com.valbelix.lib.util.ScreenUtil;
import com.valbelix.lib.util.ToastUtil;
import com.valbelix.shine.R;
import com.valbelix.shine.manager.FilterManager;
import com.valbelix.shine.manager.StickerHistory;
import com.valbelix.shine.module.sticker.DrawableSticker;
import com.valbelix.shine.module.sticker.EditImageView;
import com.valbelix.shine.module.sticker.StickerView;
import com.valbelix.shine.module.sticker.TextSticker;
import com.valbelix.shine.storage.AppFolders;
import com.valbelix.shine.task.TaskResult;
import com.valbelix.shine.type.Filter;
import com.valbelix.shine.type.Sticker;
import com.valbelix.shine.type.StickerText;
import com.valbelix.shine.ui.view.EditFilterView;
import com.valbelix.shine.ui.view.EditMenuView;
import com.valbelix.shine.ui.view.TitleView;
import com.valbelix.shine.util.BitmapLoader;
import com.valbelix.shine.util.BitmapSaver;
import com.valbelix.shine.util.DialogUtil;
import com.valbelix.shine.util.StickerFileUtil;

import java.io.File;
import java.util.HashMap;

public class EditImageActivity extends BaseFragmentActivity implements View.OnClickListener, StickerView.StickerListener, EditFilterView.FilterListener, EditMenuView.MenuClickListener{

    /**
     * Set while StickerTextActivity is being launched, so a second tap on a text sticker cannot
     * open it twice; it is cleared again in onResume and onActivityResult.
     */
    boolean stickerEditing = false;
    View rootView;
    TitleView titleView;
    View bottomView;
    EditImageView stickerView;
    EditMenuView menuView;
    EditFilterView filterView;
    ProgressDialog progressDialog;
    SaveImageTask saveTask;
    /**
     * The text sticker whose text is being edited; set in onStickerClicked and written back when
     * request code 3 returns.
     */
    TextSticker currentSticker;
    /**
     * Last confirmed filter, reused as the starting preview each time filter mode opens; it stays
     * null until the first open creates the origin filter.
     */
    Filter currentFilter;

    /**
     * True when the stored window height is at most 1.5 times its width; decides whether filter
     * mode keeps cancel and confirm buttons in the title bar.
     */
    boolean landscape;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getParcelableExtra("extra_uri");
        // Without an image there is nothing to edit, so the screen closes before any layout is
        // inflated.
        if(uri == null){
            finish();
            return;
        }

        setContentView(R.layout.activity_edit_image);
        rootView = findViewById(R.id.root);
        titleView = (TitleView) findViewById(R.id.title);
        titleView.leftImage.setOnClickListener(this);
        titleView.rightImage.setOnClickListener(this);
        titleView.rightText.setVisibility(View.VISIBLE);
        titleView.rightText.setText("保存");
        titleView.rightText.setOnClickListener(this);
        bottomView = findViewById(R.id.edit_bottom_view);

        stickerView = (EditImageView) findViewById(R.id.edit_sticker_view);
        stickerView.loadImage(uri);
        ((RelativeLayout.LayoutParams)stickerView.getLayoutParams()).height = ScreenUtil.getScreenWidth(this);
        // The height was set to the screen width just above, which makes the editing area square;
        // requestLayout makes the changed params take effect.
        stickerView.requestLayout();

        menuView = (EditMenuView) findViewById(R.id.edit_bottom_menu);
        filterView =(EditFilterView) findViewById(R.id.edit_bottom_filter);

        menuView.setOnMenuClickListener(this);
        filterView.setOnMenuClickListener(this);

        // HomeActivity writes these sizes on its first button click; if they were never stored,
        // both read as 0.
        int windowWidth = PrefsHelper.getInstance(this).getInt("activity_width", 0);
        int windowHeight = PrefsHelper.getInstance(this).getInt("activity_height", 0);
        // Compares the ratios without division: a height/width ratio above 1.5 means a tall
        // screen. For 1080 by 1776, 3552 > 3240, so landscape is false; with the 0 defaults, 0 > 0
        // fails and landscape is true.
        if(windowHeight * 2 > windowWidth * 3){
            landscape = false;
        }else{
            landscape = true;
        }

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.title_image_left:
            // The left title image is the cancel button while filter mode is open and the back
            // button otherwise.
            if(filterView.getVisibility() == View.VISIBLE){
                onCancel();
            }else{
                finish();
            }
            break;
        case R.id.title_image_right:
            // The right title image only shows in filter mode on landscape screens, where it
            // confirms the filter currently chosen in the filter view.
            onFilterConfirmed(filterView.getCurrentFilter());
            break;
        case R.id.title_text_right:
            // The sticker selection is cleared before the background task captures the bitmap.
            stickerView.deselectAll();
            AnalyticsUtil.onEvent(this, "shine_click_save");
            saveImage();
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        stickerEditing = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        stickerEditing = false;
        // Cancelled pickers and results without data change nothing, but the editing flag is still
        // reset above so text stickers can be tapped again.
        if(resultCode == RESULT_OK && data != null){
            Drawable drawable;
            Sticker sticker;
            switch(requestCode){
            // Request code 1 comes from onStickerClick: the chosen picture is recorded in the
            // recent-sticker history and added as a plain drawable sticker loaded from its local
            // file path.
            case 1:
                // 添加贴纸
                sticker = data.getParcelableExtra("extra_sticker");
                if(sticker == null) break;
                StickerHistory.getInstance(this).addSticker(sticker);
                drawable = Drawable.createFromPath(StickerFileUtil.getStickerPath(this, sticker.imageUrl));
                DrawableSticker drawableSticker = new DrawableSticker(this, drawable);
                stickerView.addSticker(drawableSticker);
                AnalyticsUtil.onEvent(this, "shine_choose_sticker");
                break;
            // Request code 2 comes from onTextClick: a bubble becomes a TextSticker with empty
            // black text, and this activity listens for its clicks so the text can be edited.
            case 2:
                // 添加气泡
                sticker = data.getParcelableExtra("extra_sticker");
                if(sticker == null) break;
                StickerHistory.getInstance(this).addBubble(sticker);
                drawable = Drawable.createFromPath(StickerFileUtil.getStickerPath(this, sticker.imageUrl));
                StickerText text = createDefaultText();
                TextSticker textSticker = new TextSticker(this, drawable, text);
                textSticker.setOnStickerListener(this);
                stickerView.addSticker(textSticker);
                AnalyticsUtil.onEvent(this, "shine_choose_text");
                break;
            // Request code 3 comes from onStickerClicked and replaces the text of the sticker held
            // in currentSticker.
            case 3:
                // 气泡文字修改
                StickerText stickerText = data.getParcelableExtra("extra_sticker_text");
                if(stickerText == null) break;
                currentSticker.setStickerText(stickerText);
                HashMap<String, String> params = new HashMap<String, String>();
                // The text length is only reported when text exists; the colour name is always
                // sent.
                if(stickerText.text != null){
                    params.put("length", String.valueOf(stickerText.text.length()));
                }
                params.put("color", stickerText.colorName);
                AnalyticsUtil.onEvent(this, "shine_edit_text", params);
                break;
            }
        }
    }

    /**
     * Starting text for a new bubble is black with an empty string, so the user fills it in
     * through the text editor.
     */
    public StickerText createDefaultText(){
        StickerText stext = new StickerText();
        stext.color = getResources().getColor(R.color.black);
        stext.colorName = "黑色";
        stext.text = "";

        return stext;
    }

    @Override
    public void onBackPressed() {
        // Back first leaves filter mode and discards the preview; it only leaves the screen when
        // no filter panel is open.
        if(filterView.getVisibility() == View.VISIBLE){
            onCancel();
        }else{
            super.onBackPressed();
        }
    }

    public void saveImage(){
        // Only one save runs at a time: taps while the previous task is still running are ignored,
        // and a finished task is replaced by a new one.
        if(saveTask == null || !saveTask.isRunning()){
            saveTask = new SaveImageTask(this);
            saveTask.execute();
        }
    }

    /**
     * Renders the canvas to a new image file off the main thread, then opens the share screen. An OK
     * result carries the File as data; ERROR means failure.
     */
    class SaveImageTask extends AsyncTaskBase<Void, Void, TaskResult>{

        private Context context;

        public SaveImageTask(Context context){
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is built on the first save and reused afterwards. It cannot be cancelled,
            // so the user waits for the result.
            if(progressDialog == null){
                progressDialog = new ProgressDialog(EditImageActivity.this);
                progressDialog.setMessage("正在保存...");
                progressDialog.setCancelable(false);
            }
            DialogUtil.showDialog(progressDialog);
        }

        @Override
        protected TaskResult doInBackground(Void... params) {
            Bitmap bm = stickerView.getBitmap();
            // A missing bitmap or a missing target file both end as ERROR without writing
            // anything.
            if(bm == null) return TaskResult.create(TaskResult.ERROR);
            File saveFile = AppFolders.createImageFile();
            if(saveFile == null)
                return TaskResult.create(TaskResult.ERROR);
            // Saved at quality 100. On failure the partly written file is deleted, so no broken
            // image is left behind.
            if(BitmapSaver.saveBitmap(bm, saveFile, 100)){
                return TaskResult.create(TaskResult.OK, null, saveFile);
            }else{
                FileUtil.delete(saveFile);
                return TaskResult.create(TaskResult.ERROR);
            }
        }

        @Override
        protected void onPostExecute(TaskResult result) {
            super.onPostExecute(result);
            DialogUtil.dismissDialog(progressDialog);
            // Any code other than OK or ERROR only dismisses the dialog.
            if(result.code == TaskResult.OK){
                File file = (File) result.data;

                // 保存成功，保存在最后一张图片的位置
                BitmapLoader.setLastImage(context, file.getAbsolutePath());

                // ShareActivity receives the absolute path of the saved file in "extra_save_file".
                Intent intent = new Intent(context, ShareActivity.class);
                intent.putExtra("extra_save_file", file.getAbsolutePath());
                context.startActivity(intent);
            }else if(TaskResult.ERROR == result.code){
                ToastUtil.show(context, "保存失败");
            }
        }
    }

    @Override
    public void onStickerDeleted(StickerView sticker) {
        logger.debug("onStickerDelete");
    }

    @Override
    public void onStickerFlipped(StickerView sticker) {}

    @Override
    public void onStickerMirrored(StickerView sticker) {
        logger.debug("onStickerReverse");
    }

    @Override
    public void onStickerClicked(boolean editing, StickerView view) {
        // Only a click that the sticker reports as editing, on a TextSticker, opens the text
        // editor; clicks on other stickers are ignored here.
        if(editing && view instanceof TextSticker){
            if(stickerEditing) return;
            stickerEditing = true;
            currentSticker = (TextSticker) view;
            StickerText text = currentSticker.getStickerText();
            Intent i = new Intent(this, StickerTextActivity.class);
            i.putExtra("extra_sticker_text", text);
            startActivityForResult(i, 3);
            // Passing 0 for both animations opens the editor without a transition.
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onFilterClick() {
        Bitmap bm = stickerView.getOriginBitmap();
        // Filter mode only opens once the view has an original bitmap to preview.
        if(bm != null){
            // Landscape screens keep cancel and confirm in the title bar; taller screens hide all
            // three title controls, leaving cancel and confirm to the filter view's own callbacks.
            if(landscape){
                titleView.rightText.setVisibility(View.INVISIBLE);
                titleView.leftImage.setImageResource(R.drawable.ic_title_cancel);
                titleView.leftImage.setVisibility(View.VISIBLE);
                titleView.rightImage.setVisibility(View.VISIBLE);
            }else{
                titleView.rightText.setVisibility(View.INVISIBLE);
                titleView.rightImage.setVisibility(View.INVISIBLE);
                titleView.leftImage.setVisibility(View.INVISIBLE);
            }
            filterView.setVisibility(View.VISIBLE);
            titleView.setTitle(R.string.title_filter);
            // The first open starts from the origin filter; later opens resume from the last
            // confirmed one.
            if(currentFilter ==null)
                currentFilter = FilterManager.getInstance().createOriginFilter();
            filterView.setPreview(bm, currentFilter);
        }
    }

    @Override
    public void onStickerClick() {
        startActivityForResult(new Intent(this, StickerDrawableActivity.class), 1);
        overridePendingTransition(R.anim.activity_in_from_bottom, R.anim.activity_stay);
    }

    @Override
    public void onTextClick() {
        startActivityForResult(new Intent(this, SelectBubbleActivity.class), 2);
        overridePendingTransition(R.anim.activity_in_from_bottom, R.anim.activity_stay);
    }

    /**
     * Commits the filter: it is remembered for the next filter-mode open and handed to the view
     * through setFilterType, while onFilterSelected only sets a preview through setFilter.
     */
    @Override
    public void onFilterConfirmed(Filter filter) {
        currentFilter = filter;
        filterView.setVisibility(View.INVISIBLE);
        stickerView.setFilterType(filter);
        restoreEditTitle();
    }

    @Override
    public void onFilterSelected(Filter filter) {
        stickerView.setFilter(filter);
    }

    @Override
    public void onCancel() {
        // Cancel leaves currentFilter unchanged and asks the view to reapply its filter after any
        // previews set by onFilterSelected.
        filterView.setVisibility(View.INVISIBLE);
        stickerView.reapplyFilter();
        restoreEditTitle();
    }

    /**
     * Returns the title bar to edit mode, with the Save text and back icon shown and the confirm
     * image hidden; both confirm and cancel use it.
     */
    public void restoreEditTitle(){
        titleView.rightText.setVisibility(View.VISIBLE);
        titleView.rightImage.setVisibility(View.INVISIBLE);
        titleView.leftImage.setImageResource(R.drawable.ic_title_back);
        titleView.leftImage.setVisibility(View.VISIBLE);
        filterView.setVisibility(View.INVISIBLE);
        titleView.setTitle(R.string.title_edit_image);
    }

}
