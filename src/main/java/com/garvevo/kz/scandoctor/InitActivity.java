/*
 * Drives the scanned-doctor screen. It copies the doctor's fields from the static scandoctor
 * JSONObject into the views and makes ScanDoctorActivity the click listener. It also checks, adds
 * or removes the login user's follow of that doctor through RegAction.callMethod. Each remote call
 * runs on a worker thread, stores its parsed outcome in public fields, then posts a message to
 * handler: 1043 after the query, 1044 after delete, 1045 after add. The handler reads those fields
 * to set the button text and colour, show or hide the my-follows button, update m_iscollect and
 * dismiss the loading dialog. scandoctor and ApplicationConfig.loginUser must be filled before
 * construction.
 */
package com.garvevo.kz.scandoctor;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.ApplicationConfig;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.webservice.service.RegAction;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitActivity
{
	public ScanDoctorActivity m_context = null;
	
	public TextView m_staffname = null;
	public TextView m_stafflevel = null;
	public TextView m_org = null;
	public TextView m_staffremark = null;
	
	public ImageView m_staffimg = null;
	public Button m_attion = null;
	/**
	 * Whether the user follows this doctor right now. EventActivity reads it to choose add or
	 * delete, and only the handler's branches change it.
	 */
	public boolean m_iscollect = false;
	public ImageLoader imageLoader = null;
	public DisplayImageOptions options = null;
	
	/**
	 * Static and filled outside this class before construction; InitData dereferences it directly,
	 * so it must not be null by then.
	 */
	public static JSONObject scandoctor = null;
	
	/**
	 * Written by UpdateConcern on a worker thread and read by the handler after message 1043. The
	 * delete and add fields below follow the same pattern with 1044 and 1045.
	 */
	public String getconcernresult = null;
	public String getconcerninfo = null;
	public JSONArray getconcern = null;
	
	public String deleteconcernresult = null;
	public String deleteconcerninfo = null;
	
	public String addconcernresult = null;
	public String addconcerninfo = null;
	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs it. This object is
	 * built in ScanDoctorActivity.onCreate, so messages run on the main thread, where the views
	 * may be changed.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler()
	{
		public void handleMessage(Message msg) {

			switch(msg.what)
			{
				case 1043:
					CommonMethod.SystemOutLog("-----ScanDoctor_UpdateConcern-----", null);
					// A non-empty regConcernList means the doctor is followed. A null list, from a
					// failed call, a non-success result or a missing key, counts as not followed.
					if(getconcern != null && getconcern.length() > 0){
						CommonMethod.SystemOutLog("--已经关注了--", null);
						m_attion.setBackgroundColor(Color.GRAY);
						m_attion.setText("已关注医生");
						m_context.LayoutShowOrHide(R.id.scandoctor_myconcernbutton, true);
						m_iscollect = true;

					}else{
						CommonMethod.SystemOutLog("-----没有关注信息----", null);
						m_attion.setBackgroundColor(m_context.getResources().getColor(R.color.regrecords_bottom));
						m_attion.setText("关注医生");
						m_context.LayoutShowOrHide(R.id.scandoctor_myconcernbutton, false);
						m_iscollect = false;
					}

					// Every branch ends by dismissing the dialog that was shown before the worker
					// thread started.
					if(m_context.m_dataloaddialog.isShowing()){
						m_context.m_dataloaddialog.dismiss();
					}
					break;
					
				case 1044:
					//如果等于success，说明请求成功了
					if("success".equals(deleteconcernresult)){
						CommonMethod.SystemOutLog("deleteconcernresult", deleteconcernresult);
						Toast.makeText(m_context, "取消关注成功！", Toast.LENGTH_SHORT).show();
						m_attion.setBackgroundColor(m_context.getResources().getColor(R.color.regrecords_bottom));
						m_attion.setText("关注医生");
						m_context.LayoutShowOrHide(R.id.scandoctor_myconcernbutton, false);
						m_iscollect = false;
					}
					else{
						Toast.makeText(m_context, "取消关注失败了！", Toast.LENGTH_SHORT).show();
						CommonMethod.SystemOutLog("deleteconcerninfo", deleteconcerninfo);
					}

					if(m_context.m_dataloaddialog.isShowing()){
						m_context.m_dataloaddialog.dismiss();
					}
					break;
				case 1045:
					if("success".equals(addconcernresult)){
						Toast.makeText(m_context, "关注成功！", Toast.LENGTH_SHORT).show();
						m_attion.setBackgroundColor(Color.GRAY);
						m_attion.setText("取消关注");
						m_context.LayoutShowOrHide(R.id.scandoctor_myconcernbutton, true);
						m_iscollect = true;
					}
					else{
						Toast.makeText(m_context, "关注失败了！", Toast.LENGTH_SHORT).show();
						CommonMethod.SystemOutLog("addconcerninfo", addconcerninfo);
					}

					if(m_context.m_dataloaddialog.isShowing()){
						m_context.m_dataloaddialog.dismiss();
					}
					break;
			}
		}
	};

	/**
	 * InitData looks up views, so ScanDoctorActivity must call setContentView before creating this
	 * object. InitData also starts the follow-status query right away.
	 */
	public InitActivity(ScanDoctorActivity context)
	{
		m_context = context;

		InitData();
		InitListener();
		InitAdapter();
	}

	private void InitData()
	{
		m_staffimg = (ImageView)m_context.findViewById(R.id.scandoctor_doctorimg);
		m_staffname = (TextView)m_context.findViewById(R.id.scandoctor_staffname);
		m_stafflevel = (TextView)m_context.findViewById(R.id.scandoctor_stafflevel);
		m_org = (TextView)m_context.findViewById(R.id.scandoctor_org);
		m_staffremark = (TextView)m_context.findViewById(R.id.scandoctor_staffremark);
		m_attion = (Button)m_context.findViewById(R.id.scandoctor_regconcernbutton);

		imageLoader = ImageLoader.getInstance();
		
		options = new DisplayImageOptions.Builder()
				 .showImageOnLoading(R.drawable.common_staffimg)
				 .showImageForEmptyUri(R.drawable.common_staffimg)
				 .showImageOnFail(R.drawable.common_staffimg)
				.considerExifParams(true)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.NONE)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.delayBeforeLoading(100) 
				.build();
		
		//判断是否有图片
		if(!scandoctor.isNull("STAFF_ICON"))
		{
			String picurl = "http://www.mediportal.example"+(String)scandoctor.opt("STAFF_ICON");
			imageLoader.displayImage(picurl, m_staffimg, options);
		}else
			m_staffimg.setImageResource(R.drawable.common_staffimg);

		m_staffname.setText(""+scandoctor.opt("STAFF_NAME"));

		if(scandoctor.opt("STAFF_TYPE_NAME") != null)
			m_stafflevel.setText(""+scandoctor.opt("STAFF_TYPE_NAME"));

		if(scandoctor.opt("DEP_NAME") != null){
			m_org.setText("科室:"+scandoctor.opt("DEP_NAME"));
		}else{
			m_org.setText("科室:"+"暂无科室");
		}

		if (scandoctor.opt("ORG_NAME") != null){
			m_staffremark.setText("医院:"+scandoctor.opt("ORG_NAME"));
		}else{
			m_staffremark.setText("医院:"+"暂无医院");
		}

		// STAFF_ID must be an Integer; for example 1024 becomes BigDecimal 1024 and later the
		// string "1024" in the request. Any other type fails the cast.
		final BigDecimal staffId = new BigDecimal((Integer) scandoctor.opt("STAFF_ID"));
		CommonMethod.SystemOutLog("staffId", staffId);
		final BigDecimal loginUserId = new BigDecimal((Integer) ApplicationConfig.loginUser.get("USER_ID"));
		CommonMethod.SystemOutLog("loginUserId", loginUserId);

		// Shown here and dismissed by the handler's 1043 branch once the query has finished.
		m_context.m_dataloaddialog.show();
		new Thread(){

			public void run() {

				UpdateConcern(staffId,loginUserId);

				handler.sendEmptyMessage(1043);
			};
		}.start();

	}

	private void InitListener()
	{
		SetOnClickListener(R.id.scandoctor_back);
		SetOnClickListener(R.id.scandoctor_regconcernbutton);
		SetOnClickListener(R.id.scandoctor_myconcernbutton);
		SetOnClickListener(R.id.scandoctor_doctorinfolayout);
	}

	private void InitAdapter(){}

	/**
	 * A view that is absent from the layout or not clickable gets no listener and is skipped
	 * without error. Plain layouts are not clickable by default, so a view needs clickable set in
	 * its XML to be wired here.
	 */
	private void SetOnClickListener(int id)
	{
		View view = m_context.findViewById(id);

		if(view == null)
			return;
		if(!view.isClickable())
			return;
		view.setOnClickListener(m_context);
	}


	/**
	 * 功    能：查询该人是否关注了该医生
	 * 参    数：staffid--医生ID
	 * 参    数：userid--登陆用户ID
	 * 返 回 值：void
	 */
	private void UpdateConcern(BigDecimal staffid, BigDecimal userid)
	{

		Map<String, Object> param = new HashMap<String, Object>();

		param.put("service","userService");
		param.put("method","getRegConcern");
		//当事人ID
		param.put("userId",userid.toString());
		//医生ID
		param.put("staffId",staffid.toString());
		//3：医生
		param.put("regConcernType",3+"");

		// A null response skips parsing and leaves the getconcern fields as they were.
		String result = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap", result);
		if(result != null){
			try {

				JSONObject jsonObject = new JSONObject(result);
				getconcernresult = (String)jsonObject.opt("result");
				if("success".equals(getconcernresult)){
					CommonMethod.SystemOutLog("getconcernresult", getconcernresult);
					// The value must be a JSON array for this cast; a missing key gives null,
					// which the 1043 branch treats as not followed.
					getconcern = (JSONArray)jsonObject.opt("regConcernList");
					CommonMethod.SystemOutLog("getconcernlist", getconcern);
				}
				else{
					getconcerninfo = (String)jsonObject.opt("info");
					CommonMethod.SystemOutLog("getconcerninfo", getconcerninfo);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}


	}

	/**
	 * 功    能：删除关注
	 * 参    数：loginUserID--登陆用户ID
	 * 返 回 值：void
	 */
	public void DeleteConcern(BigDecimal loginUserID)
	{
		Map<String, Object> param = new HashMap<String, Object>();

		param.put("service","userService");
		param.put("method","deleteRegConcern");
		//当事人ID
		param.put("userId",loginUserID.toString());
		//3：医生
		param.put("regConcernType",3+"");
		//医生ID
		param.put("staffId",String.valueOf((Integer) scandoctor.opt("STAFF_ID")));

		String result = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap", result);
		if(result != null){

			try{
				JSONObject jsonObject = new JSONObject(result);
				deleteconcernresult = (String)jsonObject.opt("result");
				if("success".equals(deleteconcernresult)){
					CommonMethod.SystemOutLog("deleteconcernresult", deleteconcernresult);
				}
				else{
					deleteconcerninfo = (String)jsonObject.opt("info");
					CommonMethod.SystemOutLog("deleteconcerninfo", deleteconcerninfo);
				}
			}catch(JSONException e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * 功    能：关注
	 * 参    数：loginUserID--登陆用户ID
	 * 返 回 值：void
	 */
	public void AddConcern(BigDecimal loginUserID)
	{
		Map<String, Object> param = new HashMap<String, Object>();

		param.put("service","userService");
		param.put("method","addRegConcern");
		param.put("userId",loginUserID.toString());
		param.put("regConcernType",3+"");

		// opt returns null for a missing key, so orgId, depId and staffId are only sent when
		// scandoctor contains them.
		if((Integer) scandoctor.opt("ORG_ID") != null)
			param.put("orgId",String.valueOf((Integer) scandoctor.opt("ORG_ID")));

		if((Integer) scandoctor.opt("DEP_ID") != null)
			param.put("depId",String.valueOf((Integer) scandoctor.opt("DEP_ID")));

		if((Integer) scandoctor.opt("STAFF_ID") != null)
			param.put("staffId",String.valueOf((Integer) scandoctor.opt("STAFF_ID")));

		// startTime is the device's current local time as a four-digit year, month and day, then
		// 24-hour time to the second.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		param.put("startTime",sdf.format(new Date()));

		String result = RegAction.callMethod(param);

		if(result != null){
			try {

				JSONObject jsonObject = new JSONObject(result);
				addconcernresult = (String)jsonObject.opt("result");
				if("success".equals(addconcernresult)){
					CommonMethod.SystemOutLog("addconcernresult", addconcernresult);
				}
				else{
					addconcerninfo = (String)jsonObject.opt("info");
					CommonMethod.SystemOutLog("addconcerninfo", addconcerninfo);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
}
