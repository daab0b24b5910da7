/*
 * Base view for a sticker that can be dragged, resized and rotated with a corner control, and
 * mirrored, flipped or deleted through the other corner icons. onTouchEvent routes each gesture by
 * the area hit on ACTION_DOWN. Drags shift the layout margins, the control icon drives
 * resizeAndRotate, and taps on the other icons act on ACTION_UP. onDraw reads the icon positions,
 * viewSize, contentSize and rotation. Subclasses supply pixels through drawUnderlay, drawContent
 * and drawOverlay, and react through the onSticker hooks, which a StickerListener also follows.
 */
package com.valbelix.shine.module.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valbelix.lib.util.Logger;
import com.valbelix.shine.R;

public class StickerView extends View {
	
	protected Logger logger;
	
	protected Drawable deleteIcon;
	protected Drawable controlIcon;
	protected Drawable mirrorIcon;
	protected Drawable flipIcon;
	
	/**
	 * Taken from the control icon's width, this is the side of every icon's drawn square and hit
	 * area.
	 */
	protected int iconSize;
	
	protected EditImageView editImageView;
	
	/**
	 * Side of the content square at creation; the four icons start at its corners.
	 */
	protected int baseSize;
	
	// 视图尺寸
	protected int viewSize;	
	// 实际素材内容尺寸
	protected int contentSize;
	// 缩放时允许的最小尺寸，包括padding和icon的尺寸
	protected int minSize;

	
	/**
	 * Holds one of the TARGET_ constants chosen on ACTION_DOWN, or 0 when no gesture is active.
	 */
	protected int touchTarget = 0;
	/**
	 * MODE_EDIT draws the four icons and MODE_IDLE hides them; a new sticker starts in edit mode.
	 */
	protected int mode = MODE_EDIT;
	// 图标框的padding尺寸
	protected int padding;
	
	/**
	 * These are the top-left corners of the icon squares in view coordinates. Control and mirror
	 * lie on one diagonal, delete and flip on the other, and resizeAndRotate moves each pair in
	 * opposite directions.
	 */
	protected int controlX;
	protected int controlY;
	protected int mirrorX;
	protected int mirrorY;
	protected int deleteX;
	protected int deleteY;
	protected int flipX;
	protected int flipY;

	protected int initialX;
	protected int initialY;
	protected double initialDiagonal;

	/**
	 * lastRaw holds the previous event's screen position and gives per-event deltas. downRaw
	 * anchors the 3 px move threshold. pressed stays true until that threshold is passed, which is
	 * what lets ACTION_UP count as a click.
	 */
	protected float lastRawX;
	protected float lastRawY;
	protected float downRawX;
	protected float downRawY;
	protected boolean pressed = false;
	
	protected int rotation = 0;
	protected boolean flipHorizontal = false;
	protected boolean flipVertical = false;
	
	private StickerListener listener;
	/**
	 * Records whether the sticker was already in edit mode when the current press began; it is
	 * passed to onStickerClicked.
	 */
	private boolean wasSelected = true;
	
	/**
	 * Converts the current diagonal back into a content side.
	 */
	protected static final double SQRT_2 = Math.sqrt(2);
	
	protected static final int MODE_IDLE = 2;
	protected static final int MODE_EDIT = 1;
	
	// 触摸命中的区域
	private static final int TARGET_MOVE = 1;
	private static final int TARGET_CONTROL = 2;
	private static final int TARGET_DELETE = 3;
	private static final int TARGET_MIRROR = 4;
	private static final int TARGET_FLIP = 5;
	
	public StickerView(Context context, int baseSize, int padding) {
		super(context);
		this.logger = Logger.getLogger(getClass());
		
		this.padding = padding;
		
		deleteIcon = context.getResources().getDrawable(R.drawable.ic_edit_delete);
		controlIcon = context.getResources().getDrawable(R.drawable.ic_edit_control);
		mirrorIcon = context.getResources().getDrawable(R.drawable.ic_edit_mirror);
		flipIcon = context.getResources().getDrawable(R.drawable.ic_edit_flip);
		iconSize = controlIcon.getIntrinsicWidth();

		// 计算初始尺寸（该尺寸加上图标尺寸，即View占用的尺寸）
		this.baseSize = baseSize;
		viewSize = this.baseSize + iconSize;
		
		// 控制图标，右下角
		controlX = this.baseSize;
		controlY = this.baseSize;
		// 镜像图标，左上角
		mirrorX = 0;
		mirrorY = 0;
		// 删除图标，右上角
		deleteX = this.baseSize;
		deleteY = 0;
		// 翻转图标，左下角
		flipX = 0;
		flipY = this.baseSize;

		// 初始对角向量，用于计算旋转角度
		initialX = this.baseSize;
		initialY = this.baseSize;
		initialDiagonal = Math.sqrt(initialX * initialX + initialY * initialY);
		
		// 计算初始内容素材尺寸
		this.contentSize = this.baseSize;
	}

	protected void setEditImageView(EditImageView editImageView){
		this.editImageView = editImageView;
	}
	
	public void setOnStickerListener(StickerListener listener){
		this.listener = listener;
	}

	public void setMode(int mode){
		this.mode = mode;
		invalidate();
	}

	public int getViewWidth(){
		return this.viewSize;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		canvas.save();
		
		// 将背景部分和内容部分平移到视图中央
		int offset = (viewSize - contentSize) / 2;
		int contentCenter = contentSize / 2;
		
		canvas.translate(offset, offset);
		// Rotation comes before the underlay, so background, content and overlay turn together;
		// the flips wrap only drawContent.
		canvas.rotate(rotation, contentCenter, contentCenter);
		// 绘制背景部分
		drawUnderlay(canvas, contentCenter);
		if(flipHorizontal)
			canvas.scale(-1, 1, contentCenter, contentCenter);
		if(flipVertical)
			canvas.scale(1, -1, contentCenter, contentCenter);
		drawContent(canvas, contentCenter);
		// Scaling by -1 a second time undoes the flip, so the overlay is drawn unflipped.
		if(flipHorizontal)
			canvas.scale(-1, 1, contentCenter, contentCenter);
		if(flipVertical)
			canvas.scale(1, -1, contentCenter, contentCenter);
		drawOverlay(canvas, contentCenter);
		canvas.restore();
		
		// Icons are drawn after restore, in unrotated view coordinates, which is the same space
		// hitTarget tests.
		if(mode == MODE_EDIT){
			deleteIcon.setBounds(deleteX, deleteY, deleteX + iconSize, deleteY + iconSize);
			deleteIcon.draw(canvas);
			controlIcon.setBounds(controlX, controlY, controlX + iconSize, controlY + iconSize);
			controlIcon.draw(canvas);
			mirrorIcon.setBounds(mirrorX, mirrorY, mirrorX + iconSize, mirrorY + iconSize);
			mirrorIcon.draw(canvas);
			flipIcon.setBounds(flipX, flipY, flipX + iconSize, flipY + iconSize);
			flipIcon.draw(canvas);
		}
	}
	
	public void drawUnderlay(Canvas canvas, int contentCenter){
		
	}
	
	public void drawContent(Canvas canvas, int contentCenter){
		
	}
	
	public void drawOverlay(Canvas canvas, int contentCenter){
		
	}
	
	public void onStickerClick() {
		logger.log("onStickerClick");
	}

	public void onStickerMirror(){
		logger.log("onStickerMirror");
	}
	
	public void onStickerFlip(){
		logger.log("onStickerFlip");
	}

	public void onStickerDelete(){
		logger.log("onStickerDelete");
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// 记录按下前是否已处于选中状态
			if(mode == MODE_EDIT){
				wasSelected = true;
			}else{
				wasSelected = false;
			}
			
			logger.log("action down");
			mode = MODE_EDIT;
			setMode(MODE_EDIT);
			
			downRawX = event.getRawX();
			downRawY = event.getRawY();
			lastRawX = downRawX;
			lastRawY = downRawY;
			// getX and getY are view-local, matching the icon coordinates.
			touchTarget = hitTarget(event.getX(), event.getY());
			
			// 删除并重新添加View，把该View移到最上层
			editImageView.stickerContainer.removeView(this);
			editImageView.stickerContainer.addView(this);
			editImageView.deselectOthers(this);
			
			pressed = true;
			break;
		case MotionEvent.ACTION_UP:
			logger.log("action up");
			switch(touchTarget){
			// A move counts as a click only if the finger never passed the move threshold.
			case TARGET_MOVE:
				if(pressed){
					onStickerClick();
					
					if(listener != null){
						listener.onStickerClicked(wasSelected, this);
					}
				}
				break;
			case TARGET_CONTROL:
				// Resizing already happened during the moves, so release does nothing here.
				break;
			case TARGET_DELETE:
                // This only detaches the view from its parent; the EditImageView's stickers list
                // is left as it is.
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null)
                    parent.removeView(this);
                onStickerDelete();

				if(listener != null){
					listener.onStickerDeleted(this);
				}

				break;
			case TARGET_MIRROR:
				// The flag is toggled before the hook runs, so subclasses read the new value, as
				// TextSticker does.
				flipHorizontal = !flipHorizontal;
				invalidate();
				onStickerMirror();
				
				if(listener != null){
					listener.onStickerMirrored(this);
				}
				
				break;
			case TARGET_FLIP:
				
				flipVertical = !flipVertical;
				invalidate();
				onStickerFlip();
				
				if(listener != null){
					listener.onStickerFlipped(this);
				}
				
				break;
			}
			
			touchTarget = 0;
			pressed = false;
			break;
		case MotionEvent.ACTION_MOVE:{
			logger.log("action move");
			float rawX = event.getRawX();
			float rawY = event.getRawY();
			// move事件仅当X或Y方向移过3个像素点才能触发
			if (Math.abs(rawX - downRawX) > 3 || Math.abs(rawY - downRawY) > 3) {
				// A drag that starts on the delete, mirror or flip icon turns into a move, so
				// those actions fire only on a tap.
				if (touchTarget == TARGET_DELETE || touchTarget == TARGET_MIRROR || touchTarget == TARGET_FLIP) {
					touchTarget = TARGET_MOVE;
				}
				// Clearing pressed keeps ACTION_UP from treating the drag as a click.
				pressed = false;
				if(touchTarget == TARGET_MOVE){
					moveBy(rawX, rawY);
				}else if(touchTarget == TARGET_CONTROL){
					resizeAndRotate(rawX, rawY);
				}
			}
			// lastRaw advances even below the threshold, so the first move past it applies only
			// that event's delta, not the distance since the press.
			lastRawX = rawX;
			lastRawY = rawY;
			break;
		}
		// Cancel resets the gesture without running any action.
		case MotionEvent.ACTION_CANCEL:
			logger.log("action cancel");
			touchTarget = 0;
			pressed = false;
			break;
		}
		// Consumes every event, so the container's click listener never fires for touches on a
		// sticker.
		return true;
	}

	/**
	 * Drags the control icon and moves the mirror icon by the opposite amount. The delete and flip
	 * icons move by the same delta turned 90 degrees, so both diagonals stay centered on one
	 * point. The view is then resized to their bounding square.
	 */
	private void resizeAndRotate(float rawX, float rawY){
		// 此时的宽和高
		int oldWidth = Math.abs(controlX - mirrorX) + iconSize;
		int oldHeight = Math.abs(controlY - mirrorY) + iconSize;
		int oldLongerSide = (oldWidth > oldHeight) ? oldWidth : oldHeight;

		// 手指移动的距离，控制图标随之移动
		int differenceX = (int)(rawX - lastRawX);
		int differenceY = (int)(rawY - lastRawY);
		int newControlIconX = controlX + differenceX;
		int newControlIconY = controlY + differenceY;

		// 镜像图标与控制图标反向移动
		int newMirrorIconX = mirrorX - differenceX;
		int newMirrorIconY = mirrorY - differenceY;

		// 删除图标沿垂直方向移动
		int newDeleteIconX = deleteX + differenceY;
		int newDeleteIconY = deleteY - differenceX;

		// 翻转图标与删除图标反向移动
		int newFlipIconX = flipX - differenceY;
		int newFlipIconY = flipY + differenceX;

		// 移动后的宽和高
		int newWidth = Math.abs(newControlIconX - newMirrorIconX) + iconSize;
		int newHeight = Math.abs(newControlIconY - newMirrorIconY) + iconSize;
		int newLongerSide = (newWidth > newHeight) ? newWidth : newHeight;

		// A step whose longer side would not exceed minSize is dropped whole, and since lastRaw
		// still advances, that finger movement is lost.
		if(newLongerSide > this.minSize){

			// This is half the growth of the bounding square. Shifting every icon by it re-centers
			// them in the new view, and subtracting it from the margins keeps the center fixed on
			// screen. For example, with baseSize 200 and iconSize 40, a drag of 10,10 moves
			// control to 210,210 and mirror to -10,-10. The width goes from 240 to 260 and
			// diffSize is 10, giving control 220,220, mirror 0,0, contentSize 220, rotation 0 and
			// margins reduced by 10.
			int diffSize = (newLongerSide - oldLongerSide) / 2;
			this.controlX = newControlIconX + diffSize;
			this.controlY = newControlIconY + diffSize;

			this.deleteX = newDeleteIconX + diffSize;
			this.deleteY = newDeleteIconY + diffSize;

			this.mirrorX = newMirrorIconX + diffSize;
			this.mirrorY = newMirrorIconY + diffSize;
			
			this.flipX = newFlipIconX + diffSize;
			this.flipY = newFlipIconY + diffSize;
			
			// 根据镜像图标到控制图标的向量与初始对角向量的夹角计算旋转角度
			int dWidth = this.controlX - this.mirrorX;
			int dHeight = this.controlY - this.mirrorY;
			double diagonalLength = Math.sqrt(dWidth * dWidth + dHeight * dHeight);
			double cos = (this.initialX * dWidth + this.initialY * dHeight) / (initialDiagonal *diagonalLength);
			double theta = Math.acos(cos) * 180 / Math.PI;
			// acos gives only the angle's size. The sign is positive, which is clockwise on the
			// canvas, when the diagonal points more downward than rightward.
			int multiplier = dHeight - dWidth > 0 ? 1 : -1;
			rotation = multiplier * ((int)theta);
			
			viewSize = newLongerSide;
			// The diagonal spans opposite corners of the content square, so dividing by the square
			// root of 2 gives its side.
			contentSize = (int) (diagonalLength / SQRT_2);
			
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)getLayoutParams();
			params.width = viewSize;
			params.height = viewSize;
			params.leftMargin -= diffSize;
			params.topMargin -= diffSize;

			requestLayout();
		}
	}

	private void moveBy(float rawX, float rawY) {
		// The float deltas are added to int margins and the compound assignment truncates the sum.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)getLayoutParams();
		params.leftMargin += (rawX - this.lastRawX);
		params.topMargin += (rawY - this.lastRawY);
		requestLayout();
	}
	
	/**
	 * Tests control, mirror, flip, then delete, so where squares overlap after shrinking the
	 * earlier icon wins. Any other point, including the view's empty area, is a move.
	 */
	private int hitTarget(float x, float y){
		if(x >= controlX && x <= controlX + iconSize && y >= controlY && y <= controlY + iconSize)
			return TARGET_CONTROL;
		if(x >= mirrorX && x <= mirrorX + iconSize && y >= mirrorY && y <= mirrorY + iconSize)
			return TARGET_MIRROR;
		if(x >= flipX && x <= flipX + iconSize && y >= flipY && y <= flipY + iconSize)
			return TARGET_FLIP;
		if(x >= deleteX && x <= deleteX + iconSize && y >= deleteY && y <= deleteY + iconSize)
			return TARGET_DELETE;
		return TARGET_MOVE;
	}
	
	/**
	 * Listener methods run after the matching onSticker hook; wasSelected tells whether a tapped
	 * sticker was already in edit mode.
	 */
	public interface StickerListener{
		public void onStickerClicked(boolean wasSelected, StickerView stickerView);
		public void onStickerDeleted(StickerView stickerView);
		public void onStickerMirrored(StickerView stickerView);
		public void onStickerFlipped(StickerView stickerView);
	}
}
