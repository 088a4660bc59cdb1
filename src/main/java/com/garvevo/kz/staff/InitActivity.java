/*
 * Fills a staff profile screen from the static JSON record `m_staff` and runs the web calls for
 * that staff member's evaluations and "concern" (follow) state. The constructor runs `InitData`,
 * which finds the views and fills them from `m_staff`. It then runs `InitListener`, which routes
 * clicks to the hosting `StaffActivity`. Worker threads call `UpdateEvaluateList`,
 * `UpdateConcern`, `AddConcern` or `DeleteConcern`; each stores its parsed result in public fields
 * and then posts a message code to `handler`, which reads those fields on the UI thread. On resume
 * the chain is: evaluations load, message 4001 runs, then (if a user is logged in) the concern
 * lookup runs and message 4000 follows.
 */
package com.garvevo.kz.staff;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.ApplicationConfig;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.util.HtmlUtil;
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

/**
 * Most fields are public so that `StaffActivity`, `EventActivity` and this class's worker threads
 * share them; a result field is only read after the message that follows its write.
 */
public class InitActivity
{
	/**
	 * Static, so it must be set before `StaffActivity` is created; `InitData`, `AddConcern`,
	 * `DeleteConcern` and `StaffActivity.onResume` all read it without a null check.
	 */
	public static JSONObject m_staff=null;
	public static JSONObject m_org=null;
	
	public StaffActivity m_context=null;
	
	public ImageView m_staffimg=null;
	public Bitmap staff_pic=null;
	public TextView m_staffname=null;
	public TextView m_stafflevel=null;
	public TextView m_stafforg=null;
	public TextView m_staffdep=null;
	public RatingBar m_staffevaluate=null;
	public ImageView m_staffdutyimg=null;
	public ImageView m_staffpicimg=null;
	public ImageView m_staffphoneimg=null;
	public TextView m_stafframark=null;
	public TextView m_staffgoodat=null;
	public TextView m_staffduty=null;
	public TextView m_staffpicprice=null;
	public TextView m_staffphoneprice=null;
	/**
	 * True when the logged-in user follows this staff member; set by handler cases 4000, 4002 and
	 * 4003.
	 */
	public boolean m_iscollect=false;
	
	public EvaluateListAdapter eladapter=null;
	public ListView m_evaluatelistview=null;
	
	public String evaluateresult=null;
	public String evaluateinfo=null;
	public JSONArray evaluatelist=null;
	
	/**
	 * Written on worker threads by `UpdateConcern` and read by handler case 4000 once that thread
	 * sends the message.
	 */
	public String getconcernresult=null;
	public String getconcerninfo=null;
	public JSONArray getconcern=null;
	
	/**
	 * Filled by `DeleteConcern` and `AddConcern`; handler cases 4002 and 4003 read them, where
	 * anything other than "success" shows the failure toast.
	 */
	public String deleteconcernresult=null;
	public String deleteconcerninfo=null;
	public String addconcernresult=null;
	public String addconcerninfo=null;
	
	public String getevaluationresult=null;
	public String getevaluationinfo=null;
	public JSONArray getevaluationlist=null;
	
	public ImageView m_staffconcern=null;
	
	public ImageLoader imageLoader = null;
	public DisplayImageOptions options = null;
	
	/**
	 * Runs from `StaffActivity.onCreate` after `setContentView`, so every `findViewById` here
	 * resolves against the staff layout.
	 */
	public InitActivity(StaffActivity context)
	{
		this.m_context = context;
		InitData();
		
		InitListener();
		
		InitAdapter();
	}
	
	private void InitData()
	{
		CommonMethod.SystemOutLog("m_staff",m_staff);
		CommonMethod.SystemOutLog("m_org",m_org);
		this.m_staffimg = (ImageView)m_context.findViewById(R.id.staff_img);
		this.m_staffname = (TextView)m_context.findViewById(R.id.staff_name);
		this.m_stafflevel = (TextView)m_context.findViewById(R.id.staff_level);
		this.m_stafforg = (TextView)m_context.findViewById(R.id.staff_org);
		this.m_staffdep = (TextView)m_context.findViewById(R.id.staff_dep);
		this.m_staffevaluate = (RatingBar)m_context.findViewById(R.id.staff_evaluationrating);
		this.m_stafframark = (TextView)m_context.findViewById(R.id.staff_remarkcontent);
		this.m_staffgoodat = (TextView)m_context.findViewById(R.id.staff_goodatcontent);
		this.m_staffduty = (TextView)m_context.findViewById(R.id.staff_reg);
		this.m_staffpicprice = (TextView)m_context.findViewById(R.id.staff_picture);
		this.m_staffphoneprice = (TextView)m_context.findViewById(R.id.staff_phonecall);
		this.m_staffdutyimg = (ImageView)m_context.findViewById(R.id.staff_regimg);
		this.m_staffpicimg = (ImageView)m_context.findViewById(R.id.staff_pictureimg);
		this.m_staffphoneimg = (ImageView)m_context.findViewById(R.id.staff_phonecallimg);
		this.m_staffconcern = (ImageView)m_context.findViewById(R.id.staff_concern);
		this.m_evaluatelistview = (ListView)m_context.findViewById(R.id.staff_evaluatelist);
		// Starts as a non-null empty array so the length check in case 4001 works before any load;
		// a successful load replaces it, possibly with null if the key is absent.
		getevaluationlist = new  JSONArray();
		// The adapter is built now but only attached to the list view by `InitEvaluateList` once
		// evaluations exist.
		eladapter = new EvaluateListAdapter(m_context,m_evaluatelistview);

		imageLoader = ImageLoader.getInstance();
		// The default staff image covers loading, an empty URI and failure; images are cached in
		// memory and on disk, and RGB_565 uses two bytes per pixel instead of four.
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
			
		// `STAFF_ICON` is a server-relative path appended to the host; with no icon the default
		// drawable is shown and no request is made.
		if((String)m_staff.opt("STAFF_ICON")!=null)
		{
			String url="http://www.clinicportal.example"+(String)m_staff.opt("STAFF_ICON");
			imageLoader.displayImage(url, m_staffimg, options);
		}
		else
		{
			m_staffimg.setImageResource(R.drawable.common_staffimg);
		}
		
		this.m_staffname.setText((String)m_staff.opt("STAFF_NAME"));
		this.m_stafflevel.setText((String)m_staff.opt("STAFF_TYPE_NAME"));
		this.m_stafforg.setText((String)m_staff.opt("ORG_NAME"));
		this.m_staffdep.setText((String)m_staff.opt("DEP_NAME"));
		CommonMethod.SystemOutLog("depname",(String)m_staff.opt("DEP_NAME"));
		// `EV_NUM` may arrive as a number or a string; concatenating with "" turns either into
		// text for `parseFloat`, e.g. 4.5 becomes "4.5" and then 4.5f.
		if(m_staff.opt("EV_NUM")!=null)
			this.m_staffevaluate.setRating(Float.parseFloat(""+m_staff.opt("EV_NUM")));
		else
			this.m_staffevaluate.setRating(0);
		
		// A missing remark shows gray placeholder text. A present remark has its tags stripped by
		// `HtmlUtil` before `Html.fromHtml`, so only entity decoding remains.
		if((String)m_staff.opt("STAFF_REMARK")==null)
		{
			this.m_stafframark.setText("暂无");
			this.m_stafframark.setTextColor(Color.GRAY);
		}
		else
		{
			this.m_stafframark.setText(Html.fromHtml(HtmlUtil.delHTMLTag((String)m_staff.opt("STAFF_REMARK"))));
			this.m_stafframark.setTextColor(Color.BLACK);
		}
			
		// The key is spelled `GOOT_AT` as the data uses it; unlike the remark, this value is
		// rendered as HTML without stripping tags.
		if((String)m_staff.opt("GOOT_AT")==null)
		{
			this.m_staffgoodat.setText("暂无");
			this.m_staffgoodat.setTextColor(Color.GRAY);
		}
		else
		{
			this.m_staffgoodat.setText(Html.fromHtml((String)m_staff.opt("GOOT_AT")));
			this.m_staffgoodat.setTextColor(Color.BLACK);
		}
		
		// Only the exact value "Y" shows the available state in blue; null or any other value
		// shows the same gray "full" state.
		if((String)m_staff.opt("HAS_DUTY")==null)
		{
			this.m_staffduty.setText("已满");
			this.m_staffduty.setTextColor(Color.rgb(176, 176, 176));
			this.m_staffdutyimg.setImageResource(R.drawable.staff_regoff);
		}
		else
		{
			if(((String)m_staff.opt("HAS_DUTY")).equals("Y"))
			{
				this.m_staffduty.setText("有号");
				this.m_staffduty.setTextColor(Color.rgb(83, 195, 245));
				this.m_staffdutyimg.setImageResource(R.drawable.staff_regon);
			}
			else
			{
				this.m_staffduty.setText("已满");
				this.m_staffduty.setTextColor(Color.rgb(176, 176, 176));
				this.m_staffdutyimg.setImageResource(R.drawable.staff_regoff);
			}
		}
		
		// Picture consultation counts as enabled only when `STATUS_2` is "C" and `RATES_PRICE_2`
		// is present. The price is formatted with two decimals, e.g. 15 gives "15.00" plus a
		// per-time unit. The enabled path sets no text colour, so the layout's colour stays.
		if((String)m_staff.opt("STATUS_2")==null)
		{
			this.m_staffpicprice.setText("暂未开通");
			this.m_staffpicprice.setTextColor(Color.rgb(176, 176, 176));
			this.m_staffpicimg.setImageResource(R.drawable.staff_pictureoff);
		}
		else
		{
			if(((String)m_staff.opt("STATUS_2")).equals("C"))
			{
				if(m_staff.opt("RATES_PRICE_2")!=null)
				{
					String price=""+m_staff.opt("RATES_PRICE_2");
					this.m_staffpicprice.setText(String.format("%.2f",Double.parseDouble(price))+"元/次");
					
					this.m_staffpicimg.setImageResource(R.drawable.staff_pictureon);
				}	
				else				
				{
					this.m_staffpicprice.setText("暂未开通");
					this.m_staffpicprice.setTextColor(Color.rgb(176, 176, 176));
					this.m_staffpicimg.setImageResource(R.drawable.staff_pictureoff);
				}					
			}
			else
			{
				this.m_staffpicprice.setText("暂未开通");
				this.m_staffpicprice.setTextColor(Color.rgb(176, 176, 176));
				 this.m_staffpicimg.setImageResource(R.drawable.staff_pictureoff);	
			}
		}
		
		// Phone consultation follows the same rules with `STATUS_1` and `RATES_PRICE_1`, priced
		// per minute, e.g. "3.5" gives "3.50".
		if((String)m_staff.opt("STATUS_1")==null)
		{
			this.m_staffphoneprice.setText("暂未开通");
			this.m_staffphoneprice.setTextColor(Color.rgb(176, 176, 176));
			this.m_staffphoneimg.setImageResource(R.drawable.staff_phonecalloff);
		}
		else
		{
			if(((String)m_staff.opt("STATUS_1")).equals("C"))
			{
				if(m_staff.opt("RATES_PRICE_1")!=null)
				{			
					String price=""+m_staff.opt("RATES_PRICE_1");
					this.m_staffphoneprice.setText(String.format("%.2f",Double.parseDouble(price))+"元/分钟");			
					this.m_staffphoneimg.setImageResource(R.drawable.staff_phonecallon);
				}	
				else				
				{
					this.m_staffphoneprice.setText("暂未开通");
					this.m_staffphoneprice.setTextColor(Color.rgb(176, 176, 176));
					this.m_staffphoneimg.setImageResource(R.drawable.staff_phonecalloff);
				}				
			}
			else
			{
				this.m_staffphoneprice.setText("暂未开通");
				this.m_staffphoneprice.setTextColor(Color.rgb(176, 176, 176));
				this.m_staffphoneimg.setImageResource(R.drawable.staff_phonecalloff);
			}
		}		
	}
	
	/**
	 * Each click on these views goes to `StaffActivity.onClick`, which forwards it to
	 * `EventActivity`.
	 */
	private void InitListener()
	{
		SetOnClickListener(R.id.staff_back);
		SetOnClickListener(R.id.staff_remarktitlelayout);
		SetOnClickListener(R.id.staff_evaluatetitlelayout);
		SetOnClickListener(R.id.staff_concern);
		SetOnClickListener(R.id.staff_evaluatebuttonlayout);
		SetOnClickListener(R.id.staff_reglayout);
		SetOnClickListener(R.id.staff_picturelayout);
		SetOnClickListener(R.id.staff_phonecalllayout);
	}
	
	private void InitAdapter()
	{
		
	}
	
	/**
	 * Created while the constructor runs on the UI thread inside `onCreate`, so `handleMessage`
	 * runs there and may touch views.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Codes: 4000 concern state loaded, 4001 evaluations loaded, 4002 concern removed,
			// 4003 concern added.
			switch(msg.what)
			{
				// concern state loaded
				case 4000:
				{
					CommonMethod.SystemOutLog("-----Staff_UpdateConcern-----", null);
					// A non-empty concern list from `UpdateConcern` means the user already follows
					// this staff member.
					if(getconcern!=null && getconcern.length()>0)
					{
						m_staffconcern.setImageResource(R.drawable.staff_concern);
						CommonMethod.SystemOutLog("--已经关注了--", null);
						m_iscollect=true;
					}
					else
					{
						m_staffconcern.setImageResource(R.drawable.staff_unconcern);
						CommonMethod.SystemOutLog("--没有关注--", null);
						m_iscollect=false;
					}			
					// After the concern state is shown, a worker thread runs `EventActivity`'s
					// `UpdatePictureMcDZInit` and then posts 4021 to that class's handler.
					new Thread()
					{
						public void run()
						{
							m_context.m_eventactivity.UpdatePictureMcDZInit();
							m_context.m_eventactivity.handler.sendEmptyMessage(4021);
						}
					}.start();
				}break;
				// evaluation list loaded
				case 4001:
				{
					CommonMethod.SystemOutLog("-----Staff_UpdateConcern-----", null);
					// The evaluation layout is shown only if evaluations exist and the remark
					// layout is not visible; otherwise it is hidden.
					if(getevaluationlist!=null && getevaluationlist.length()>0)
					{
						InitEvaluateList();
						m_context.LayoutShowOrHide(R.id.staff_evaluatelayout, m_context.findViewById(R.id.staff_remarklayout).getVisibility()!=View.VISIBLE);
					}
					else
					{
						m_context.LayoutShowOrHide(R.id.staff_evaluatelayout, false);
					}
					
					// The concern lookup needs a logged-in user. Without one no further load
					// follows, so the dialog opened in `onResume` is closed here.
					if(ApplicationConfig.loginUser!=null)
					{
						// `STAFF_ID` and `USER_ID` are cast to `Integer`, so both must hold JSON
						// integers to be wrapped as `BigDecimal`.
						final BigDecimal staffId = new BigDecimal((Integer)m_staff.opt("STAFF_ID"));
						CommonMethod.SystemOutLog("staffId", staffId);
						final BigDecimal loginUserId = new BigDecimal((Integer)ApplicationConfig.loginUser.get("USER_ID"));
						CommonMethod.SystemOutLog("loginUserId", loginUserId);
						if(staffId!=null && loginUserId!=null)
						{
							m_context.m_dataloaddialog.show();
							new Thread()
							{
								public void run()
								{
									UpdateConcern(staffId,loginUserId);							
									handler.sendEmptyMessage(4000);
								}
							}.start();	
						}
					}
					else
					{
						if(m_context.m_dataloaddialog.isShowing())
						{
							m_context.m_dataloaddialog.dismiss();
						}							
					}
				}
				break;
				// concern removed
				case 4002:
				{
					if("success".equals(deleteconcernresult))
					{
						CommonMethod.SystemOutLog("deleteconcernresult", deleteconcernresult);
						Toast.makeText(m_context, "取消关注成功！", Toast.LENGTH_SHORT).show();
						m_staffconcern.setImageResource(R.drawable.staff_unconcern);
						m_iscollect=false;
					}
					else
					{
						Toast.makeText(m_context, "取消关注失败了！", Toast.LENGTH_SHORT).show();
						CommonMethod.SystemOutLog("deleteconcerninfo", deleteconcerninfo);
					}
					
					if(m_context.m_dataloaddialog.isShowing())
					{
						m_context.m_dataloaddialog.dismiss();
					}					
				}break;
				// concern added
				case 4003:
				{
					if("success".equals(addconcernresult))
					{
						CommonMethod.SystemOutLog("addconcernresult", addconcernresult);
						Toast.makeText(m_context, "关注成功！", Toast.LENGTH_SHORT).show();
						m_staffconcern.setImageResource(R.drawable.staff_concern);
						m_iscollect=true;
					}
					else
					{
						Toast.makeText(m_context, "关注失败了！", Toast.LENGTH_SHORT).show();
						CommonMethod.SystemOutLog("addconcerninfo", addconcerninfo);
					}
					
					if(m_context.m_dataloaddialog.isShowing())
					{	
						m_context.m_dataloaddialog.dismiss();
					}
				}break;
			}
		}
	};
	
	/**
	 * Queries `getRegConcern` with concern type "3" on the calling worker thread. On "success" it
	 * stores `regConcernList` in `getconcern`; otherwise it stores `info`. A null response or
	 * unparsable JSON leaves both fields as they were.
	 */
	private void UpdateConcern(BigDecimal staffid,BigDecimal userid)
	{
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("service", "userService");
		params.put("method", "getRegConcern");
		
		params.put("userId",userid.toString());
		params.put("staffId", staffid.toString());
		params.put("regConcernType", "3");
	
		String resultMap = RegAction.callMethod(params);
		
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if(resultMap!=null)
		{
			try
			{
				JSONObject jsonObject = new JSONObject(resultMap);
				this.getconcernresult= (String)jsonObject.opt("result");
				// A response without a "result" key gives null here and counts as a failure.
				if("success".equals(getconcernresult))
				{
					CommonMethod.SystemOutLog("getconcernresult", getconcernresult);
					getconcern=(JSONArray)jsonObject.opt("regConcernList");
					CommonMethod.SystemOutLog("getconcernlist", getconcern);
				}
				else
				{
					getconcerninfo=(String)jsonObject.opt("info");
					CommonMethod.SystemOutLog("getconcerninfo", getconcerninfo);
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Loads evaluations for the staff member with type id "1" and status "P". A success replaces
	 * `getevaluationlist`; a failure keeps the old list and stores `info`. A null response or a
	 * JSON error changes nothing.
	 */
	public void UpdateEvaluateList(String staffid)
	{
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("service", "consultService");
		params.put("method", "getEvaluation");
		
		params.put("staffId",staffid);
		params.put("evaluationTypeId", "1");
		CommonMethod.SystemOutLog("staffid", staffid);		
		params.put("status", "P");
	
		String resultMap = RegAction.callMethod(params);
		
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if(resultMap!=null)
		{
			try
			{
				JSONObject jsonObject = new JSONObject(resultMap);
				this.getevaluationresult= (String)jsonObject.opt("result");
				if("success".equals(getevaluationresult))
				{
					CommonMethod.SystemOutLog("getevaluationresult", getevaluationresult);
					getevaluationlist=(JSONArray)jsonObject.opt("evaluations");
					CommonMethod.SystemOutLog("getevaluationlist", getevaluationlist);
				}
				else
				{
					getevaluationinfo=(String)jsonObject.opt("info");
					CommonMethod.SystemOutLog("getevaluationinfo", getevaluationinfo);
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Removes the concern identified by user, staff and type "3". The outcome is left in
	 * `deleteconcernresult` and `deleteconcerninfo` for handler case 4002.
	 */
	public void DeleteConcern(BigDecimal loginUserID)
	{		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("service", "userService");
		params.put("method", "deleteRegConcern");
		
		
		params.put("userId", loginUserID.toString());		
		params.put("regConcernType","3");
		params.put("staffId", String.valueOf((Integer)m_staff.opt("STAFF_ID")));

		
		String resultMap = RegAction.callMethod(params);
		
		CommonMethod.SystemOutLog("resultMap", resultMap);	
		if(resultMap!=null)
		{	
			try
			{
				JSONObject jsonObject = new JSONObject(resultMap);
				this.deleteconcernresult= (String)jsonObject.opt("result");
				if("success".equals(deleteconcernresult))
				{
					CommonMethod.SystemOutLog("deleteconcernresult", deleteconcernresult);
				}
				else
				{
					deleteconcerninfo=(String)jsonObject.opt("info");
					CommonMethod.SystemOutLog("deleteconcerninfo", deleteconcerninfo);
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Adds a concern of type "3". Organisation, department and staff ids are sent only when
	 * present in `m_staff`. The outcome is left for handler case 4003.
	 */
	public void AddConcern(BigDecimal loginUserID)
	{
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("service", "userService");
		params.put("method", "addRegConcern");
		
		
		params.put("userId", loginUserID.toString());		
		params.put("regConcernType","3");
		
		if(((Integer)m_staff.opt("ORG_ID"))!=null)
			params.put("orgId", String.valueOf((Integer)m_staff.opt("ORG_ID")));
		
		if(((Integer)m_staff.opt("DEP_ID"))!=null)
			params.put("depId", String.valueOf((Integer)m_staff.opt("DEP_ID")));
		
		if(((Integer)m_staff.opt("STAFF_ID"))!=null)
			params.put("staffId", String.valueOf((Integer)m_staff.opt("STAFF_ID")));
		
		// The start time is the current moment in the device's default time zone, formatted as
		// year-month-day hour:minute:second.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		params.put("startTime",sdf.format(new Date()));
		
		String resultMap = RegAction.callMethod(params);
		if(resultMap!=null)
		{
			try
			{
				JSONObject jsonObject = new JSONObject(resultMap);
				this.addconcernresult= (String)jsonObject.opt("result");
				if("success".equals(addconcernresult))
				{
					CommonMethod.SystemOutLog("addconcernresult", addconcernresult);
				}
				else
				{
					addconcerninfo=(String)jsonObject.opt("info");
					CommonMethod.SystemOutLog("addconcerninfo", addconcerninfo);
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Called from case 4001 only when the loaded list is non-empty.
	 */
	public void InitEvaluateList()
	{
		m_evaluatelistview.setAdapter(eladapter);	
	}
	
	/**
	 * Views that are absent from the layout or not clickable get no listener and are skipped
	 * silently.
	 */
	private void SetOnClickListener(int id)
	{
		View view=m_context.findViewById(id);
		if (!(view == null) && view.isClickable())
			view.setOnClickListener(m_context);
	}
}
