package com.garvevo.kz.alfs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.common.function.ExitApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Base of every screen: the loading dialogs, show/hide by id, navigation by class, the bottom
 * tab highlight, back-twice-to-exit and the storage dir.
 */
public class BaseActivity extends FragmentActivity {
	/** 登录信息等文件的保存目录，以"/"结尾 */
	public static String filedir = null;

	public Dialog m_dataloaddialog = null;// 数据加载框
	public Dialog m_payloaddialog = null;// 支付加载框

	private long m_exittime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		filedir = getFilesDir().getPath() + "/";
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
		m_dataloaddialog = loadDialog("数据加载中...");
		m_payloaddialog = loadDialog("正在提交，请稍候...");
	}

	private Dialog loadDialog(String message) {
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage(message);
		dialog.setCancelable(false);
		return dialog;
	}

	/** 跳转到des，不关闭当前界面 */
	protected void go(Class des) {
		startActivity(new Intent(this, des));
	}

	/** 按id显示(VISIBLE)或隐藏(GONE)一个控件 */
	public void LayoutShowOrHide(int id, boolean show) {
		View view = findViewById(id);
		if (view != null) {
			view.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	/** 底部菜单：点亮当前页的按钮 */
	protected void BottomLayoutLight(int id) {
		int[] tabs = { R.id.common_servicelayout, R.id.common_newslayout, R.id.common_mylayout };
		for (int tab : tabs) {
			View view = findViewById(tab);
			if (view != null) {
				view.setBackgroundColor(tab == id ? Color.rgb(53, 138, 228) : Color.WHITE);
			}
		}
	}

	/** 两秒内连按两次返回键退出程序 */
	public void exitBy2Click() {
		if (System.currentTimeMillis() - m_exittime > 2000) {
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			m_exittime = System.currentTimeMillis();
		} else {
			ExitApplication.getInstance().exit();
		}
	}
}
