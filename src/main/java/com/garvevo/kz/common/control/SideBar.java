/*
 * Vertical letter index that draws A-Z and # in equal slots, highlights the touched one, and maps
 * each touch's height to a letter. While a finger moves, the listener and the optional overlay are
 * told only of actual letter changes; lifting or cancelling clears the highlight and hides the
 * overlay.
 */
package com.garvevo.kz.common.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧竖直的A-Z和#字母索引条，触摸时回调当前字母并在浮层中显示
 */
public class SideBar extends View {

	/** 索引字母 */
	private static String[] b = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

	/** 当前触摸的字母下标，-1为没有触摸 */
	private int choose = -1;

	private Paint paint = new Paint();

	/** 显示当前字母的浮层 */
	private TextView mTextDialog;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmTextDialog(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// 每个字母占的高度
		int singleHeight = height / b.length;

		for (int i = 0; i < b.length; i++) {
			paint.setColor(i == choose ? Color.rgb(53, 138, 228) : Color.rgb(102, 102, 102));
			paint.setAntiAlias(true);
			// 12 scaled pixels, so the text follows the user's font-size setting.
			paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
			// 字母水平居中
			float xPos = width / 2 - paint.measureText(b[i]) / 2;
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(b[i], xPos, yPos, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		// 按触摸点的高度比例计算字母下标
		final int c = (int) (y / getHeight() * b.length);

		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			break;

		default:
			// Comparing with oldChoose keeps a move within one slot from firing the listener
			// again.
			if (oldChoose != c && c >= 0 && c < b.length) {
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(b[c]);
				}
				if (mTextDialog != null) {
					mTextDialog.setText(b[c]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				choose = c;
				invalidate();
			}
			break;
		}
		// Returning true for every event, the down included, keeps the rest of the gesture coming
		// here unless a parent intercepts it.
		return true;
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	/**
	 * 触摸的字母改变时回调
	 */
	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}
}
