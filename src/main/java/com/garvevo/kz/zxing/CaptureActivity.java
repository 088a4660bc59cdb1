/*
 * Scans a doctor's QR code from the live camera preview and, once one decodes, looks the doctor up
 * through the web service and opens ScanDoctorActivity. The camera is opened in onResume and
 * released in onPause. Preview starts as soon as both the camera and the surface exist, whichever
 * appears second. Every preview frame goes to onPreviewFrame, and m_decoding stops further
 * decoding while a worker thread runs the lookup. The handler reads the lookup results in
 * staffresult, stafflist and staffinfo after message 1046.
 */
package com.garvevo.kz.zxing;

import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.scandoctor.ScanDoctorActivity;
import com.garvevo.kz.webservice.service.RegAction;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫描医生二维码：从相机预览帧中识别二维码(内容为医生的staffId)，查询该医生后打开医生界面
 */
public class CaptureActivity extends BaseActivity implements View.OnClickListener,
		SurfaceHolder.Callback, Camera.PreviewCallback {

	/**
	 * m_camera is set only between onResume and onPause and is null the rest of the time.
	 */
	public Camera m_camera = null;
	public SurfaceHolder m_holder = null;
	/** 预览界面是否已创建 */
	public boolean m_hassurface = false;
	/** 已识别到二维码，正在查询医生，不再识别新的帧 */
	public boolean m_decoding = false;

	/**
	 * The worker thread writes these three fields, and the handler reads them after message 1046.
	 */
	public String staffresult = null;
	public String staffinfo = null;
	public JSONArray stafflist = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);

		m_holder = ((SurfaceView)findViewById(R.id.capture_preview)).getHolder();
		m_holder.addCallback(this);
		View back = findViewById(R.id.capture_back);
		// The back listener is attached only if the layout has that view and it is clickable.
		if (back != null && back.isClickable()) {
			back.setOnClickListener(this);
		}

		ExitApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 打开相机，每一帧预览都交给onPreviewFrame识别
		m_camera = Camera.open();
		m_camera.setPreviewCallback(this);
		// If the surface already exists, preview starts here. Otherwise surfaceCreated starts it
		// once the surface arrives.
		if (m_hassurface) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 离开界面时释放相机
		m_camera.setPreviewCallback(null);
		m_camera.stopPreview();
		m_camera.release();
		m_camera = null;
	}

	@Override
	protected void go(Class des) {
		super.go(des);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.capture_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void startPreview() {
		try {
			// If the surface cannot be used, setPreviewDisplay throws IOException. The error is
			// printed and preview does not start.
			m_camera.setPreviewDisplay(m_holder);
			m_camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		m_hassurface = true;
		if (m_camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only the flag is cleared here. The camera is stopped and released in onPause.
		m_hassurface = false;
	}

	/**
	 * 预览帧(NV21)：取亮度数据识别二维码，识别到后在后台线程查询医生
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// While a lookup runs every frame is dropped, so one decoded code leads to exactly one
		// request.
		if (m_decoding) {
			return;
		}
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The luminance source reads the first width×height bytes of the NV21 frame, which form
		// the Y plane, as an uncropped and unmirrored image. For example, a 640×480 preview uses
		// 307200 bytes.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data,
				size.width, size.height, 0, 0, size.width, size.height, false);
		final Result result;
		try {
			// ReaderException covers no code found as well as checksum and format errors. All of
			// them just wait for the next frame.
			result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// 本帧没有识别到二维码，等下一帧
			return;
		}
		CommonMethod.SystemOutLog("二维码", result.getText());
		// The flag is set before the worker starts, so the very next frame is already ignored.
		m_decoding = true;
		m_dataloaddialog.show();
		new Thread() {
			@Override
			public void run() {
				UpdateStaff(result.getText());
				handler.sendEmptyMessage(1046);
			}
		}.start();
	}

	/**
	 * 按staffId查询医生
	 * @param staffid
	 */
	private void UpdateStaff(String staffid) {
		// Results from an earlier scan are cleared first, so a failed request cannot reuse an old
		// doctor list.
		staffresult = null;
		stafflist = null;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("service", "consultService");
		params.put("method", "getDoctorList");
		params.put("status", "C");
		params.put("staffId", staffid);
		// A null reply leaves staffresult null, and the handler reports that as a network error.
		String resultMap = RegAction.callMethod(params);
		if (resultMap != null) {
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				staffresult = (String)jsonObject.opt("result");
				// On success the doctors array is kept. Any other result keeps the info text for
				// the toast.
				if (staffresult != null && staffresult.equals("success")) {
					stafflist = (JSONArray)jsonObject.opt("doctors");
					CommonMethod.SystemOutLog("stafflist", stafflist);
				} else {
					staffinfo = (String)jsonObject.opt("info");
					CommonMethod.SystemOutLog("staffinfo", staffinfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1046:
				// The dialog is closed before branching, so it goes away in every outcome.
				if (m_dataloaddialog.isShowing()) {
					m_dataloaddialog.dismiss();
				}
				// A success with a missing or empty doctors array counts as "doctor not found".
				// Only the first doctor in the list is used.
				if (staffresult != null && staffresult.equals("success")
						&& stafflist != null && stafflist.length() > 0) {
					// 医生界面从scandoctor读取医生信息，必须在go之前设置
					com.garvevo.kz.scandoctor.InitActivity.scandoctor = (JSONObject)stafflist.opt(0);
					go(ScanDoctorActivity.class);
					// Finishing after go removes the scanner, so going back from the doctor screen
					// does not return to it.
					finish();
				} else {
					// There are three failure toasts. A success with no rows means doctor not
					// found. Any other result shows the server's info text. A null result means
					// the reply was missing or not valid JSON.
					if (staffresult != null && staffresult.equals("success")) {
						Toast.makeText(CaptureActivity.this, "没有找到该医生", Toast.LENGTH_SHORT).show();
					} else if (staffresult != null) {
						Toast.makeText(CaptureActivity.this, staffinfo, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(CaptureActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
					}
					// 查询失败，继续识别
					m_decoding = false;
				}
				break;
			default:
				break;
			}
		}
	};
}
