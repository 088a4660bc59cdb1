/*
 * Loads the signed-in user's payment records and shows them in a list. The constructor finds the
 * list view and starts a background thread that calls the remote getPayRec service, stores result,
 * info and recs in fields, and then posts message 3013 to a handler created on the UI thread. The
 * handler reads those fields only after the thread has written them, because the message is sent
 * after UpdateConsumeList returns. It then shows either the list, an empty-state layout or a toast
 * with the server's info, and dismisses the loading dialog.
 */
package com.garvevo.kz.my.consumerecord;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.ApplicationConfig;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.webservice.service.RegAction;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消费记录
 * 功能描述：用户查询个人消费记录
 */
public class InitActivity {

	public ConsumeRecordActivity m_context = null;
	public ListView m_recordlist=null;
	public ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();	
	
	public InitActivity(ConsumeRecordActivity _context){
		this.m_context = _context;	
		InitData();
		InitListener();
		InitAdapter();
	}
	
	private void InitData(){		
		m_recordlist=(ListView) m_context.findViewById(R.id.consumerecord_recordlist);

		// The network call runs off the UI thread, and all view updates happen in the handler.
		new Thread(){
			public void run(){
				UpdateConsumeList();
				handler.sendEmptyMessage(3013);          				    
			}
		}.start();	
	}
	
	private void InitListener(){
		SetOnClickListener(R.id.consumerecord_back);
	}
	
	private void InitAdapter(){
	
	
	}
	//获取用户消费记录
	public String result=null;
	public String info=null;
	public JSONArray recs=null;
	public void UpdateConsumeList(){
		String resultMap = null;
		Map<String, Object> param=new HashMap<String, Object>();
        param.put("service","userService"); 
        param.put("method","getPayRec");        
        param.put("userId",ApplicationConfig.loginUser.get("USER_ID")+"");
		try {
			resultMap = RegAction.callMethod(param);
			CommonMethod.SystemOutLog("resultMap", resultMap);		
			// A null response leaves result and info unchanged, so with result still null the
			// handler takes its toast branch.
			if(resultMap!=null){ 
				JSONObject jsonObject = new JSONObject(resultMap);
				result=(String) jsonObject.opt("result");
				// A response without a string "result" is taken as a failure.
				if("success".equals(result)){
					CommonMethod.SystemOutLog("result", result);
					// recs stays null if the key is missing; the handler checks for that before
					// building rows.
					recs = (JSONArray) jsonObject.opt("recs");
				}else{
					info=(String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("info", info);					
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} 		
	}
	
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case  3013:
					if(result!=null
							&&"success".equals(result)){	
						// Success with at least one record shows the list and hides the
						// empty-state layout; success with no records does the reverse.
						if(recs!=null
								&&recs.length()>0){								
							InitConsumeListApater();
							m_context.LayoutShowOrHide(R.id.consumerecord_recordlist, true);							
							m_context.LayoutShowOrHide(R.id.consumerecord_listviewimglayout, false);
						}else{
							m_context.LayoutShowOrHide(R.id.consumerecord_recordlist, false);							
							m_context.LayoutShowOrHide(R.id.consumerecord_listviewimglayout, true);
						}
					}else{
						Toast.makeText(m_context, info, Toast.LENGTH_SHORT).show();
					}				
					// The dialog is dismissed on every outcome, after the list or the message is
					// shown.
					if (m_context.m_dataloaddialog.isShowing()) {
						m_context.m_dataloaddialog.dismiss();
					}		
				break;												
			}
		}
	};

	public void InitConsumeListApater(){
		// Each record becomes one map whose keys match the from array of the SimpleAdapter below;
		// the rows are appended to listItem after any rows already there.
		for (int i = 0; i < recs.length(); i++) {
			JSONObject td=(JSONObject) recs.opt(i);
			HashMap<String, Object> map = new HashMap<String, Object>();
			// PAY_WAY is matched by substring in the order of these checks, and the first match
			// chooses the icon; for every way the amount is shown as its absolute value with two
			// decimals, so AMOUNT "-30" becomes "30.00".
			if((""+td.opt("PAY_WAY")).contains("wx")){
				map.put("feedetailsimg", R.drawable.weixin_payimg);//支付方式，图标路径
				map.put("feedetailstotal", String.format("%.2f", java.lang.Math.abs(Double.parseDouble(""+td.opt("AMOUNT")))));//支付金额
			}else if((td.opt("PAY_WAY")+"").contains("ldys")){
				map.put("feedetailsimg", R.drawable.phone_payimg);
				// For this way the amount is in hundredths and is divided by 100 first: AMOUNT
				// "1250" gives 12.5, which is shown as "12.50".
				map.put("feedetailstotal", String.format("%.2f", java.lang.Math.abs(Double.parseDouble(Float.parseFloat(""+td.opt("AMOUNT"))/100.0+""))));
			}else if((td.opt("PAY_WAY")+"").contains("wy")){
				map.put("feedetailsimg", R.drawable.union_payimg);
				map.put("feedetailstotal", String.format("%.2f", java.lang.Math.abs(Double.parseDouble(""+td.opt("AMOUNT")))));
			}else if((td.opt("PAY_WAY")+"").contains("zfb")){
				map.put("feedetailsimg", R.drawable.pal_payimg);
				map.put("feedetailstotal", String.format("%.2f", java.lang.Math.abs(Double.parseDouble(""+td.opt("AMOUNT")))));
			}else{
				map.put("feedetailsimg", R.drawable.other_payimg);
				map.put("feedetailstotal", String.format("%.2f", java.lang.Math.abs(Double.parseDouble(""+td.opt("AMOUNT")))));
			}				
			map.put("feedetailsserialnumber", "交易号:"+td.opt("PAY_NUM"));//交易流水号
			// Status, type and source codes outside the listed values add no entry for their key.
			if((td.opt("TRANS_STATUS")+"").equals("R")){//交易状态R 下单失败
				map.put("feedetailstransstatus", "交易状态:下单失败");
			}else if((td.opt("TRANS_STATUS")+"").equals("U")){//交易状态U 下单未付款
				map.put("feedetailstransstatus", "交易状态:下单未支付");
			}else if((td.opt("TRANS_STATUS")+"").equals("S")){//交易状态S 支付成功
				map.put("feedetailstransstatus", "交易状态:支付成功");
			}else if((td.opt("TRANS_STATUS")+"").equals("E")){//交易状态E支付超时
				map.put("feedetailstransstatus", "交易状态:支付超时");
			}else if((td.opt("TRANS_STATUS")+"").equals("F")){//交易状态F支付失败
				map.put("feedetailstransstatus", "交易状态:支付失败");
			}else if((td.opt("TRANS_STATUS")+"").equals("T")){//交易状态T已退
				map.put("feedetailstransstatus", "交易状态:已退");
			}	
			// If TRANS_DATE can't be parsed as yyyy-MM-dd, dutydate keeps the current date and the
			// row shows that date.
			Date dutydate = new Date();// 用于存放转化后的交易时间
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				dutydate = sdf.parse(td.opt("TRANS_DATE")+"");
			} catch (ParseException e) {
				e.printStackTrace();
			}
			map.put("feedetailstime", sdf.format(dutydate));//交易日期
			if((td.opt("TRANS_TYPE")+"").equals("1")){
				map.put("feedetailsstate", "支付");
			}else if((td.opt("TRANS_TYPE")+"").equals("2")){
				map.put("feedetailsstate", "退费");
			}	
			if((td.opt("TRANS_SRC_TYPE")+"").equals("REG")){
				map.put("feedetailstranssrctype", "预约挂号");
			}else if((td.opt("TRANS_SRC_TYPE")+"").equals("TJ")){
				map.put("feedetailstranssrctype", "预约体检");
			}else if((td.opt("TRANS_SRC_TYPE")+"").equals("DZ")){
				map.put("feedetailstranssrctype", "定制服务");	
			}			
			listItem.add(map);
		}			
		// Each key in the first array fills the view whose id sits at the same position in the
		// second array.
		SimpleAdapter listItemAdapter = new SimpleAdapter(m_context, listItem, R.layout.list_consumelsitem, new String[] {
						"feedetailsimg", "feedetailsserialnumber","feedetailstime","feedetailstotal","feedetailsstate","feedetailstransstatus","feedetailstranssrctype" }, 
						new int[] {  R.id.feedetailsimg,
								R.id.feedetailsserialnumber, R.id.feedetailstime, R.id.feedetailstotal, R.id.feedetailsstate, R.id.feedetailstransstatus,R.id.feedetailstranssrctype});
		m_recordlist.setAdapter(listItemAdapter);			
	}
	
	private void SetOnClickListener(int id) {
		View view = m_context.findViewById(id);
		// Only views that exist and are clickable get this activity as their listener, and its
		// onClick passes the click on to EventActivity.
		if (view != null && view.isClickable()) {
			view.setOnClickListener(m_context);
		}
	}

}
