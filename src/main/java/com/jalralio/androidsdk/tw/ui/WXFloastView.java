/*
 * Floating button placed in its own window through WindowManager: dragging moves it, releasing
 * snaps it to the nearest screen edge, and a short tap opens the buoy center through
 * Play800ManageUser and then hides the button. Three buttons in menuView open web pages in
 * Play800user_Center. A watcher thread, started on attach, posts to a handler every two seconds,
 * and the handler dims the view in steps of 7 alpha units until alpha drops below 200. The touch
 * counters and tmp_alp are shared between onTouchEvent, the watcher and the handler. wmParams is
 * the layout that every reposition edits and sends back to WindowManager.
 */
package com.jalralio.androidsdk.tw.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.cosen.eng.R;
import com.jalralio.androidsdk.tw.common.BuoyManage;
import com.jalralio.androidsdk.tw.common.WXCommon;
import com.jalralio.androidsdk.tw.common.WXConfig;
import com.jalralio.androidsdk.tw.common.WXLogUtil;
import com.jalralio.androidsdk.tw.common.WXPreferencesManage;
import com.jalralio.androidsdk.tw.model.Play800UserEntity;
import com.jalralio.androidsdk.tw.user.Play800ManageUser;

/**
 * 浮动窗口视图
 * 
 */
public class WXFloastView extends ImageView {
	/**
	 * The view fades itself out a while after each touch and snaps to the nearest screen edge when
	 * released; menu buttons live in the separate view menuView.
	 */
	private static final String TAG = "FloastView";
	/**
	 * Counts of UP, DOWN and MOVE events since the last reset; a tap is exactly one DOWN, one UP
	 * and at most 3 MOVEs.
	 */
	private int up_ = 0;
	private int down_ = 0;
	private int move_ = 0;
	/**
	 * Holds move_ as it stood at the end of the previous touch event; ACTION_DOWN compares against
	 * it to decide whether to clear the counters.
	 */
	private int move_tmp;
	private boolean MOVE = false;
	private WindowManager wm = (WindowManager) getContext()
			.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
	/**
	 * Layout params shared with the caller; x and y are rewritten during a drag and on release,
	 * then pushed with updateViewLayout.
	 */
	private WindowManager.LayoutParams wmParams = null;;
	/**
	 * Touch point inside the view at ACTION_DOWN, subtracted from raw screen coordinates so the
	 * view keeps the same offset under the finger while dragged.
	 */
	private float StartX;// 触屏位置
	private float StartY;
	/**
	 * Latest raw screen coordinates of the touch, read by updateViewPosition.
	 */
	float x;
	float y;
	private Context context;
	private PopupWindow popWin;
	private boolean ispopme = false;
	/**
	 * alp is the alpha the next fade step starts from; tmp_alp mirrors the last value set, so the
	 * watcher can tell a finished fade (199) from a fresh state (255 after a touch).
	 */
	private int alp = 255;
	private int tmp_alp = 255;
	private View menuView;

	private int popx;// 记录点击前x值
	private Activity activity;
	/**
	 * The watcher below runs on its own thread while the view is in a window: attaching starts a
	 * new one, detaching ends it.
	 */
	private Runnable fade;
	/**
	 * Volatile so the watcher loop sees the null set on detach and stops; each loop compares its
	 * own thread with this field.
	 */
	private volatile Thread watcher;

	public WXFloastView(Context context, WindowManager.LayoutParams wmParams, View menuView,
			Activity activity) {
		super(context);
		this.wmParams = wmParams;
		this.context = context;
		this.popWin = new PopupWindow(context);
		this.menuView = menuView;
		this.activity = activity;
		initMenuView();
		tmp_alp = 255;
		alp = 255;
		// Watcher: every 2 s it asks the handler to start a fade, but only while tmp_alp is at or
		// near full (255 or 248).
		fade = new Runnable() {
			public void run() {
				// Exits once watcher is replaced or cleared; a thread asleep at that moment still
				// finishes its pass and may post one more fade.
				while (Thread.currentThread() == watcher) {
					if (ispopme) {
						if (popWin.isShowing()) {

						} else {
							tmp_alp = 255;
							ispopme = false;
						}
					}
					if (ispopme == false) {
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}

						popWin.isShowing();
						if ((move_ > 10 && up_ >= 1) || !ispopme
								|| (popWin.isShowing()) == false) {
							if (tmp_alp >= 243) {
								handler.sendEmptyMessage(1);
							}

						}
					}
				}
			}

		};
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		watcher = new Thread(fade);
		watcher.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		watcher = null;
		super.onDetachedFromWindow();
	}

	/**
	 * Created without a looper argument while the view is being constructed, so it runs on the
	 * constructing thread's looper; this is how the watcher's messages reach the view from another
	 * thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (ispopme) {

			} else {
				try {
					Thread.sleep(70);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Each step lowers alpha by 7 and copies it to tmp_alp: 248, 241, 234, 227, 220,
				// 213, 206, then 199. At 199 the chain ends with the view left at 199 and alp
				// reset to 255 for the next fade; above 200 the handler re-posts to itself.
				WXFloastView.this.setAlpha(alp -= 7);
				tmp_alp = alp;
				if (alp <= 200) {
					alp = 255;
				} else {
					handler.sendEmptyMessage(1);
				}
			}

		}
	};

	/**
	 * Menu buttons are looked up by resource name, so the layout in menuView must define these ids.
	 * Each closes the popup first.
	 */
	private void initMenuView() {

		// Needs a network connection and then a stored user; with both, it opens the user center
		// at entry 0 of BuoyManage.lists plus the session id and uid, e.g. base +
		// "?sessionid=S&uid=U".
		this.menuView.findViewById(
				context.getResources().getIdentifier("wx_floast_user", "id",
						context.getPackageName()))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						hidePopup();
						boolean isnet_work = WXCommon
								.isNetworkConnected(context);
						boolean iswifilink = WXCommon.isWifiConnected(context);
						if (!isnet_work && !iswifilink) {
							Toast.makeText(
									context,
									context.getString(context
											.getResources()
											.getIdentifier(
													"WXFloastView_alter",
													"string",
													context.getPackageName())),
									Toast.LENGTH_SHORT).show();
						} else {
							WXPreferencesManage pre = new WXPreferencesManage(
									context);
							Play800UserEntity user = pre
									.getUserEntityInfo(WXConfig.WXTmpPFkey);
							if (user == null) {
								Toast.makeText(
										context,
										context.getString(context
												.getResources()
												.getIdentifier(
														"WXFloastView_loginalter",
														"string",
														context.getPackageName())),
										Toast.LENGTH_SHORT).show();
							} else {
								String sessionid = user.sessionId;
								String uid = user.uid;
								Intent intent = new Intent(context,
										Play800user_Center.class);
								intent.putExtra("url", new StringBuilder(
										String.valueOf(BuoyManage.lists.get(0)))
										.append("?").append("sessionid=")
										.append(sessionid).append("&")
										.append("uid=").append(uid).toString());
								// NEW_TASK lets the activity start when context is not an
								// Activity; the transition is still applied through activity.
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
								activity.overridePendingTransition(R.anim.zoomin,
										R.anim.zoomout);
							}

						}

					}
				});

		// The website and forum buttons open entries 1 and 2 of BuoyManage.lists without any login
		// check, so that list needs at least three entries before these buttons are pressed.
		this.menuView.findViewById(
				context.getResources().getIdentifier("wx_floast_website", "id",
						context.getPackageName()))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						hidePopup();
						Intent intent = new Intent(WXFloastView.this.context,
								Play800user_Center.class);
						intent.putExtra("url", BuoyManage.lists.get(1));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						WXFloastView.this.context.startActivity(intent);
						activity.overridePendingTransition(R.anim.zoomin,
								R.anim.zoomout);
					}
				});

		this.menuView.findViewById(
				context.getResources().getIdentifier("wx_floast_forum", "id",
						context.getPackageName()))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						hidePopup();
						Intent intent = new Intent(WXFloastView.this.context,
								Play800user_Center.class);
						intent.putExtra("url", BuoyManage.lists.get(2));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						WXFloastView.this.context.startActivity(intent);
						activity.overridePendingTransition(R.anim.zoomin,
								R.anim.zoomout);

					}
				});

	}

	public boolean onTouchEvent(MotionEvent event) {
		x = event.getRawX();
		y = event.getRawY();
		WXLogUtil.i(TAG, "currX" + x + "====currY" + y);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// move_tmp always equals move_ from the previous event, so this clears the counters
			// whenever the previous gesture had any MOVE events; without it, a later tap could
			// never pass the one-DOWN, one-UP test.
			if (move_ == move_tmp && move_ > 0) {
				up_ = 0;
				move_ = up_;
				down_ = up_;
			}
			down_++;
			StartX = event.getX();
			StartY = event.getY();
			// Raising tmp_alp back to 255 lets the watcher start a new fade about two seconds
			// later.
			tmp_alp = 255;
			WXLogUtil.i(TAG, "startX" + StartX + "====startY" + StartY);
			break;
		case MotionEvent.ACTION_MOVE:
			move_++;
			MOVE = true;
			updateViewPosition();
			break;
		case MotionEvent.ACTION_UP:
			up_++;
			updateViewPosition();
			// Center of the view in window coordinates, used to choose the edge.
			int UP_x = wmParams.x + this.getWidth() / 2;
			int UP_y = wmParams.y + this.getHeight() / 2;
			WXLogUtil.i(TAG, "+_+ 高：" + this.getHeight() + "宽:" + this.getWidth());
			int DH = wm.getDefaultDisplay().getHeight();
			int DW = wm.getDefaultDisplay().getWidth();
			WXLogUtil.i(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>" + "高："
					+ wm.getDefaultDisplay().getHeight() + "宽"
					+ wm.getDefaultDisplay().getWidth() + " x:" + wmParams.x
					+ " Y:" + wmParams.y + " UP_x:" + UP_x + " up_y" + UP_y);
			// 松手后贴靠到最近的屏幕边缘
			boolean snapVertical = UP_y < DH / 4 | UP_y > DH / 4 * 3;
			// Centers in the top or bottom quarter snap to that edge; the middle half snaps left
			// or right. With DH 1920 the quarters end at 480 and 1440, so a center at y 300 goes
			// to y 0, while a center at y 1000 with DW 1080 and x 700 goes to x 1080.
			if (snapVertical) {
				if (UP_y < DH / 2) {
					wmParams.y = 0;
					wm.updateViewLayout(this, wmParams);
				} else {
					wmParams.y = DH;
					wm.updateViewLayout(this, wmParams);
				}
			} else {
				if (UP_x < DW / 2) {
					wmParams.x = 0;
					wm.updateViewLayout(this, wmParams);
				} else {
					wmParams.x = DW;
					wm.updateViewLayout(this, wmParams);
				}
			}
			popx = wmParams.x;
			break;
		}
		move_tmp = move_;
		WXLogUtil.i(TAG, "1.0 DOWN:" + down_ + " MOVE:" + move_ + " UP:" + up_);
		// Checked after every event, so the click fires on the UP that completes a tap; the
		// counters are cleared first so the next gesture starts from zero.
		if (up_ == 1 && down_ == 1 && move_ <= 3) {
			up_ = 0;
			move_ = up_;
			down_ = up_;

			WXLogUtil.i(TAG, "点击了...");
			OnClick();
		}

		return super.onTouchEvent(event);
	}

	/**
	 * 用户单击事件
	 */
	public void OnClick() {
		// Opens the buoy center through the SDK singleton, then hides this floating button through
		// BuoyManage.
		Play800ManageUser.getInstance().BuoyCenter();
		BuoyManage.getInstance(context).leaveBuoy();
	}

	/**
	 * 用于更新view 的位置。
	 */
	private void updateViewPosition() {

		// 更新浮动窗口位置参数
		if (move_ >= 5) {
			// The first four MOVE events leave the position unchanged, so small jitter during a
			// tap does not shift the button; from the fifth MOVE on, the top-left follows the
			// finger minus the DOWN offset, with a further 26 pixels taken from y.
			wmParams.x = (int) (x - StartX);
			wmParams.y = (int) (y - StartY - 26);

			WXLogUtil.i(TAG, "updateViewPosition");
		}
		// Also called on ACTION_UP, where it applies the final drag position before the edge snap.
		wm.updateViewLayout(this, wmParams); // 刷新显示
	}

	/**
	 * Dismisses popWin only when ispopme marks it as open, and clears the flag so the watcher
	 * resumes fading.
	 */
	private void hidePopup() {
		if (ispopme) {
			popWin.dismiss();
			ispopme = false;
		}
	}

}
