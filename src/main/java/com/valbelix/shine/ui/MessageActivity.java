/*
 * Shows the user's message list and lets them reply to or share messages. MessageActivity only
 * sets the title and places a FragmentMessage in its container. The fragment holds a
 * pull-to-refresh list backed by MessageAdapter and starts its first load 300ms after its view is
 * built. Tapping an item that is not type 10 opens a confirm dialog whose send button is wired to
 * that item's photo id. ShareSDK results for WeChat shares are posted to a Handler and shown as
 * toasts. The adapter measures each row's text and shortens the sender name so name and content
 * fit the width.
 */
package com.valbelix.shine.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valbelix.lib.activity.CommonBaseFragment;
import com.valbelix.lib.util.DateUtil;
import com.valbelix.lib.util.ScreenUtil;
import com.valbelix.lib.util.ToastUtil;
import com.valbelix.shine.R;
import com.valbelix.shine.adapter.ItemAdapter;
import com.valbelix.shine.manager.AppManager;
import com.valbelix.shine.task.MessageListTask;
import com.valbelix.shine.task.ShareTask;
import com.valbelix.shine.type.MessageItem;
import com.valbelix.shine.type.MessageList;
import com.valbelix.shine.ui.view.CircleImageView;
import com.valbelix.shine.ui.view.ListFootView;
import com.valbelix.shine.ui.view.TitleView;
import com.valbelix.shine.util.StickerFileUtil;
import com.valbelix.shine.util.StringUtil;

import java.util.HashMap;

public class MessageActivity extends BaseFragmentActivity {
	TitleView titleView;
	
	FragmentMessage messageFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_content);
		
		titleView = (TitleView) findViewById(R.id.title);
		titleView.setBackgroundResource(R.color.bg_color);
		titleView.setTitle(R.string.title_message);
		
		AppManager.getInstance().addActivity(this);
		
		messageFragment = new FragmentMessage();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment_container_id, messageFragment)
				.commit();
	}
	
	public static class FragmentMessage extends CommonBaseFragment implements Handler.Callback, AdapterView.OnItemClickListener, PlatformActionListener {
		PullToRefreshListView refreshListView;
		ListView listView;
		/**
		 * The hosting activity, taken in onCreate; createContentView and every task and dialog
		 * depend on it.
		 */
		Context context;
		MessageAdapter adapter;
		MessageListTask loadTask;
		ListFootView footView;
		
		ShareTask shareTask;
		
		ProgressDialog progressDialog;
		/**
		 * Receives codes 1, 2 and 3 from the share callbacks, so the toasts in handleMessage run
		 * on the looper of the thread that made it.
		 */
		Handler handler;
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			context = getActivity();
			handler = new Handler(this);
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// ListView positions count header views, so they are subtracted to get the adapter
			// index.
			position -= listView.getHeaderViewsCount();
			MessageItem item = adapter.getItem(position);
			// Null items are skipped, and type 10 items never open the share dialog.
			if (item != null && item.type != 10) {
				showShareDialog(item.photo.id);
			}
		}
		
		@Override
		public View createContentView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View root = inflater.inflate(R.layout.layout_pulltorefresh_listview, container, false);
			refreshListView = (PullToRefreshListView) root.findViewById(R.id.pull_list_view);
			listView = refreshListView.getRefreshableView();
			refreshListView.setOnRefreshListener(new MessageRefreshListener(this));
			refreshListView.setOnScrollListener(new MessageScrollListener(this));
			footView = new ListFootView(context);
			listView.addFooterView(footView);
			adapter = new MessageAdapter(context);
			refreshListView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
			// The first load is posted with a 300ms delay instead of started from inside view
			// creation.
			refreshListView.postDelayed(new MessageRefreshRunnable(this), 300);
			return root;
		}
		
		public void loadMessages() {
			// Only one list task runs at a time; a refresh or load-more request during a run is
			// dropped.
			if (loadTask == null || !loadTask.isRunning()) {
				// A cursor of -1 asks for the list from the start.
				loadTask = new MessageListTask(context, -1);
				loadTask.setCallback(new MessageLoadCallback(this));
				loadTask.execute();
			}
		}
		
		public void loadMoreMessages() {
			if (loadTask == null || !loadTask.isRunning()) {
				MessageItem item = adapter.getLastItem();
				// The last item's id is the cursor, e.g. a last item with id 57 gives
				// MessageListTask(context, 57); an empty list falls back to -1 like a refresh.
				loadTask = new MessageListTask(context, item == null ? -1 : item.id);
				loadTask.setCallback(new MessageModeCallback(this));
				loadTask.execute();
			}
		}
		
		public void sendReply(String shineId) {
			// A second send while one is running is ignored.
			if (shareTask == null || !shareTask.isRunning()) {
				shareTask = new ShareTask(context, shineId);
				shareTask.setCallback(new MessageProgressCallback(this));
				shareTask.execute();
			}
		}
		
		public void showShareDialog(String shineId) {
			new AlertDialog.Builder(context)
				.setMessage(R.string.dialog_message_share_content)
				.setPositiveButton(R.string.dialog_message_share_btn_send, new MessageActionClickListener(this, shineId))
				.setNegativeButton(R.string.dialog_message_share_btn_cancel, null)
				.create().show();
		}
		
		/**
		 * The share fields come straight from the list object; this fragment is set as listener so
		 * the outcome reaches handleMessage as a toast.
		 */
		public void shareToWechat(MessageList list) {
			Wechat.ShareParams sp = new Wechat.ShareParams();
			sp.title = list.title;
			sp.text = list.text;
			sp.url = list.url;
			sp.imageUrl = list.imageUrl;
			sp.shareType = 4;
			Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
			wechat.setPlatformActionListener(this);
			wechat.share(sp);
		}

		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
			logger.debug("========分享成功=========");
			// Codes sent here: 1 for success, 3 for error, 2 for cancel, matched by the switch in
			// handleMessage.
			handler.sendEmptyMessage(1);
		}

		@Override
		public void onError(Platform platform, int action, Throwable t) {
			logger.debug("========分享失败=========");
			handler.sendEmptyMessage(3);
		}

		@Override
		public void onCancel(Platform platform, int action) {
			logger.debug("========分享取消=========");
			handler.sendEmptyMessage(2);
		}

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ToastUtil.show(context, "分享成功");
				break;
			case 2:
				ToastUtil.show(context, "分享取消");
				break;
			case 3:
				ToastUtil.show(context, "分享失败");
				break;
			}
			return false;
		}
	}
	
	static class MessageViewHolder {
		public CircleImageView avatarView;
		public TextView contentView, timeView;
		public ImageView imageView, sendIconView;
	}
	
	static class MessageAdapter extends ItemAdapter<MessageItem, MessageViewHolder> {
		/**
		 * Sized from R.dimen.txt_medium so its measurements match the text as drawn in the row.
		 */
		Paint textPaint = new Paint();
		int selfMaxWidth, otherMaxWidth;
		
		public MessageAdapter(Context context) {
			super(context);
			textPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.txt_medium));
			// Two widths: e.g. a 1080px screen at density 3 gives 1080 - 366 = 714px for type 10
			// rows and 1080 - 495 = 585px for other rows.
			selfMaxWidth = ScreenUtil.getScreenWidth(context) - ScreenUtil.dpToPx(context, 122.0F);
			otherMaxWidth = ScreenUtil.getScreenWidth(context) - ScreenUtil.dpToPx(context, 165.0F);
		}
		
		@Override
		public View newView(ViewGroup parent, MessageViewHolder holder) {
			View root = inflater.inflate(R.layout.item_message, parent, false);
			holder.avatarView = (CircleImageView) root.findViewById(R.id.item_message_user_icon);
			holder.contentView = (TextView) root.findViewById(R.id.item_message_content);
			holder.timeView = (TextView) root.findViewById(R.id.item_message_time);
			holder.imageView = (ImageView) root.findViewById(R.id.item_message_image);
			holder.sendIconView = (ImageView) root.findViewById(R.id.item_message_send);
			return root;
		}
		
		@Override
		public void bindView(int position, MessageItem item, MessageViewHolder holder) {
			StickerFileUtil.displayImage(item.user.avatar, holder.avatarView);
			holder.contentView.setText(buildContent(item));
			// Time is in seconds; the 1000L makes the multiply in long, so it cannot overflow int.
			holder.timeView.setText(DateUtil.format("yyyy-MM-dd HH:mm", item.time * 1000L));
			StickerFileUtil.displayImage(item.photo.imageUrl, holder.imageView);
			// The send icon is set both ways because recycled rows keep the visibility of their
			// previous item.
			if (item.type == 11) {
				holder.sendIconView.setVisibility(View.VISIBLE);
			} else {
				holder.sendIconView.setVisibility(View.GONE);
			}
		}
		
		public CharSequence buildContent(MessageItem item) {
			int maxWidth = item.type == 10 ? selfMaxWidth : otherMaxWidth;
			String name = item.user.name;
			String content = item.content;
			// Nothing is cut if "name content" fits the row's width.
			if (textPaint.measureText(name + " " + content) > maxWidth) {
				float contentWidth = textPaint.measureText(content);
				// Content alone fills the row, so the name is cut to a fixed 5.
				if (contentWidth >= maxWidth) {
					name = StringUtil.truncate(name, 5);
				} else {
					float nameWidth = textPaint.measureText(name + " ");
					// Characters of name that fit the leftover width, using the average width of
					// "name ". E.g. maxWidth 585, content 385, a 12-character name measuring 220
					// gives (200 * 12 / 220) = 10, minus 1 is 9.
					int num = (int) ((maxWidth - contentWidth) * name.length() / nameWidth) - 1;
					// Results under 5 or longer than the name fall back to 5.
					if (num < 5 || num > name.length()) {
						num = 5;
					}
					name = StringUtil.truncate(name, num);
				}
			}
			SpannableStringBuilder sb = new SpannableStringBuilder();
			sb.append(name);
			// Span ends use the shortened name's length, so the colours line up with the text
			// actually appended.
			sb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_normal)), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			sb.append(" ");
			sb.append(content);
			// Content is coloured text_normal for type 11 and grey otherwise, starting after the
			// name and its space.
			sb.setSpan(new ForegroundColorSpan(context.getResources().getColor(
					item.type == 11 ? R.color.text_normal : R.color.grey_color)), name.length() + 1, name.length() + 1 + content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			return sb;
		}

		@Override
		public MessageViewHolder newHolder() {
			return new MessageViewHolder();
		}
		
	}
}
