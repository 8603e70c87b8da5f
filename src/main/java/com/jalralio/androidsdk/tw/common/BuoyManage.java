/*
 * Shows and hides a floating ball over the game screen through one shared instance. The
 * constructor inflates the ball's menu, wraps it in a WXFloastView built on the static wmParams,
 * and configures those parameters as an application window at the top-left corner. showBuoy adds
 * the view to the activity's WindowManager only when a temporary user record exists and the dialog
 * data enables it. leaveBuoy removes the view again, and the static Buoy_is_show flag stops either
 * call from acting twice.
 */
package com.jalralio.androidsdk.tw.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.jalralio.androidsdk.tw.model.Play800UserEntity;
import com.jalralio.androidsdk.tw.ui.Play800BaseActivity;
import com.jalralio.androidsdk.tw.ui.WXFloastView;

import java.util.List;

/**
 * Class： BuoyManage 类主要作用：浮标管理类，单例类实现，展示和隐藏小球
 * 
 */
public class BuoyManage extends Play800BaseActivity implements View.OnClickListener {

	/**
	 * Shared with the floating view and aliased by params, so the view holds the same object that
	 * the constructor configures.
	 */
	private static WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
	/**
	 * Public and static, so other code can read whether the ball is currently attached; it is true
	 * only between addView and removeView.
	 */
	public static boolean Buoy_is_show = false;
	public static List<String> lists;

	private static BuoyManage manage = null;
	private WXFloastView floastView;
	private WindowManager wm;
	private WindowManager.LayoutParams params;

	private BuoyManage(final Context context) {
		// 自定义浮动按钮的布局显示
		final View menuView = View.inflate(context,
				context.getResources().getIdentifier("wx_floastmeun", "layout",
						context.getPackageName()), null);
		menuView.findViewById(context.getResources().getIdentifier("wx_floast_hide", "id",
				context.getPackageName()))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// After this, the ball stays hidden until showBuoy is called again.
						Toast.makeText(context, "小球先隐藏，下次启动再回来",
								Toast.LENGTH_SHORT).show();
						leaveBuoy();
					}
				});
		// The passed context inflates resources, while the inherited static context field is cast
		// to Activity, so it must hold an Activity before the first getInstance call.
		floastView = new WXFloastView(context, wmParams, menuView, (Activity) BuoyManage.context);
		floastView.setBackgroundColor(Color.TRANSPARENT);
		floastView.setImageResource(context.getResources().getIdentifier(
				"wx_buoy_icon", "drawable", context.getPackageName()));
		floastView.setOnClickListener(this);
		// 用游戏 activity 的 WindowManager：应用级窗口须挂在它的窗口令牌上，应用 context 没有令牌
		wm = (WindowManager) ((Activity) BuoyManage.context).getSystemService(Context.WINDOW_SERVICE);
		params = wmParams;
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		params.format = PixelFormat.RGBA_8888;
		// The window is not focusable and not touch-modal, so key input stays with the game and
		// touches outside the ball reach the windows behind it.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |

		WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

		params.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗口至左上角
		// 以屏幕左上角为原点，设置x、y初始值，相对于gravity
		params.x = 0;
		params.y = 0;
		// 设置悬浮窗口长宽数据
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
	}

	public static BuoyManage getInstance(Context context) {
		// Double-checked creation: only the first call's context is used, and later calls return
		// the existing instance unchanged.
		if (manage == null) {
			synchronized (BuoyManage.class) {
				if (manage == null) {
					manage = new BuoyManage(context);
				}
			}

		}

		return manage;
	}

	/**
	 * 显示小球的方法 内部会自己判断展示小球的条件是否成熟 --isShowBuoy 配置 --是否临时状态 --是否已经展示小球
	 */
	public void showBuoy() {
		WXPreferencesManage WXPreferences = new WXPreferencesManage(context);
		Play800UserEntity UserEntit = WXPreferences
				.getUserEntityInfo(WXConfig.WXTmpPFkey);
		// 没有登录信息或配置未开启时不显示Buoy
		if (!Buoy_is_show && UserEntit != null && WXConfig.DialogData.size() > 0) {
			if ((Boolean) (WXConfig.DialogData.get("IsShowBuoy"))) {
				wm.addView(floastView, params);
				Buoy_is_show = true;
			}
		}
	}

	public void leaveBuoy() {
		// The guard keeps removeView from running on a view that was never added.
		if (Buoy_is_show) {
			wm.removeView(floastView);
			Buoy_is_show = false;
		}
	}

	@Override
	public void onClick(View v) {
	}

}
