/*
 * Loads body parts and, for the selected part, illnesses in pages of 10 from regService through
 * RegAction on worker threads, and applies each result on the UI thread through the handler's
 * message codes. Worker threads write the result fields and then send a message, and the handler
 * reads those fields afterwards. The constructor starts the body fetch; message 1033 attaches the
 * body adapter and starts the first illness fetch; message 1034 appends that page and attaches the
 * illness adapter. Scrolling to the last row requests further pages, which arrive as 1076 or 1077.
 */
package com.garvevo.kz.service.encyclopedia.main;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.webservice.service.RegAction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitActivity {
	public EncyclopediaActivity m_context = null;


	public ListView m_bodylist = null;//器官列表
	public ListView m_illnesslist = null;//疾病列表
	
	/**
	 * Index into bodyList; the BodyListAdapter highlights this row, and its BP_ID is sent with
	 * each illness request.
	 */
	public int currentpos = 0;//当前选择的器官
	public BodyListAdapter bodyladater = null;
	
	//器官信息
	public String bodyresult = null;//返回结果
	public String bodyinfo = null;//返回失败信息
	public JSONArray bodyList = null;//返回器官列表信息
	
	//疾病信息
	public IllnessListAdapter illladater = null;
	public String illnessresult = null;//返回结果
	public String illnessinfo = null;//返回失败信息
	public JSONArray illnessList = null;//返回疾病列表信息
	public String m_illnessCount = null;//返回总记录条数
	public int total = 0;//总的记录条数
	
	/**
	 * Offset of the next row to request. It is set to the shown list's length after each page is
	 * displayed, so it counts the rows already on screen.
	 */
	public int startp = 0;//开始
	public int endp = 0;//结束
	
	public float scrollY = 0;//滚动条位置
	
	public int topvisiableitempos = 0;//ListView第一个可见项的位置
	
	/**
	 * Holds every page loaded so far for the current part, while illnessList holds only the latest
	 * page.
	 */
	public JSONArray illnessshowlist = null;//实际的显示列表添加

	public InitActivity(EncyclopediaActivity context) {
		m_context = context;
		InitData();
		InitListener();
		InitAdapter();
	}

	/**
	 * 初始化数据定义及相关配置
	 */
	private void InitData() {
		illnessshowlist = new JSONArray();
		bodyladater = new BodyListAdapter(m_context);
		illladater = new IllnessListAdapter(m_context);
		
		m_bodylist = (ListView) m_context.findViewById(R.id.encyclopedia_bodylistview);
		m_illnesslist = (ListView) m_context.findViewById(R.id.encyclopedia_illnesslistview);
		
		//请求数据
		m_context.m_dataloaddialog.show();
		new Thread(){
			public void run(){
				UpdateBody();
				handler.sendEmptyMessage(1033);
			}
		}.start();
	}

	/**
	 * 监听器设置
	 */
	private void InitListener() {
		SetOnClickListener(R.id.encyclopedia_back);
		
		m_bodylist.setOnItemClickListener(m_context);
		m_illnesslist.setOnItemClickListener(m_context);
		m_illnesslist.setOnScrollListener(new OnScrollListener() {
			
			
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				//如果在最后一个视图
				if(scrollState==OnScrollListener.SCROLL_STATE_IDLE &&view.getLastVisiblePosition()==(view.getCount()-1))
				{
					//如果开始点大于等于总的个数
					if(startp>=total){
						//不可以get更多了
						Toast.makeText(m_context,"已经加载了所有疾病...",Toast.LENGTH_SHORT).show();
					}
					else if((startp+10)>total){ 
						
						m_context.m_dataloaddialog.show();
						new Thread(){//查询
							public void run(){
								UpdateJbIllness(""+((JSONObject)bodyList.opt(currentpos)).opt("BP_ID"),startp);
								handler.sendEmptyMessage(1076);
							}
						}.start();
					}
					else
					{	//再次查询ListView
						m_context.m_dataloaddialog.show();
						new Thread(){
							public void run(){
								UpdateJbIllness(""+((JSONObject)bodyList.opt(currentpos)).opt("BP_ID"),startp);
								handler.sendEmptyMessage(1077);
							}
						}.start();
					}
				}
			}
			
			
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Records the first visible row; nothing in this class reads it.
				topvisiableitempos = firstVisibleItem;
			}
		});
	}

	/**
	 * 初始化适配器
	 */
	private void InitAdapter() {

	}

	

	/**
	 * 通过网络请求获取数据(器官部位)
	 */
	public void UpdateBody() {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("service", "regService");
		param.put("method", "getJbBodyPart");
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if (null != resultMap)
		{
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(resultMap);
				bodyresult = (String) jsonObject.opt("result");
				if ("success".equals(bodyresult))
				{
					CommonMethod.SystemOutLog("bodyresult", bodyresult);
					bodyList = (JSONArray) jsonObject.opt("jbBodyPartList");
					CommonMethod.SystemOutLog("bodyList", bodyList);
				}
				else
				{
					bodyinfo = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("bodyinfo", bodyinfo);
				}

			} catch (JSONException e){
				e.printStackTrace();
			}

		}
	}
	
	
	/**
	 * 通过网络请求获取数据(器官部位疾病)
	 */
	public void UpdateJbIllness(String bpid,int startp) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("service", "regService");
		param.put("method", "getJbIllness");
		param.put("bpId", bpid);
		// The row window is startp to startp+10, for example MIN_ROWS "10" and MAX_ROWS "20" when
		// startp is 10.
		param.put("MIN_ROWS", startp+"");
		param.put("MAX_ROWS", (startp+10)+"");
		// Reset before the call, so a null response or a non-success result leaves an empty page
		// and no rows from the previous page are appended again.
		illnessList = new JSONArray();
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if (null != resultMap)
		{
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(resultMap);
				illnessresult = (String) jsonObject.opt("result");
				if ("success".equals(illnessresult))
				{
					CommonMethod.SystemOutLog("illnessresult", illnessresult);
					illnessList = (JSONArray) jsonObject.opt("jbIllnessList");
					CommonMethod.SystemOutLog("illnessList", illnessList);
					m_illnessCount = jsonObject.opt("jbIllnessCount")+"";
					total = Integer.valueOf(m_illnessCount);
					CommonMethod.SystemOutLog("m_illnessCount", m_illnessCount);
				}
				else
				{
					illnessinfo = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("m_illnessinfo", illnessinfo);
				}

			} catch (JSONException e){
				e.printStackTrace();
			}

		}
	}


	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1033:
				// The first illness page uses bodyList index 0, which matches currentpos's
				// starting value. The loading dialog stays open until 1034 dismisses it.
				if (null != bodyresult && "success".equals(bodyresult)) {
					//初始化器官
					InitBodyAdapter();
					
					//疾病
					new Thread(){
						public void run(){
							UpdateJbIllness(""+((JSONObject)bodyList.opt(0)).opt("BP_ID"),startp);
							handler.sendEmptyMessage(1034);
						}
					}.start();
				} else {
					// With no follow-up fetch, the dialog is closed here.
					Toast.makeText(m_context, bodyinfo,Toast.LENGTH_SHORT).show();
					if (m_context.m_dataloaddialog.isShowing()) {
						m_context.m_dataloaddialog.dismiss();
					}
				}
				break;
			case 1034:
				if (null != illnessresult && "success".equals(illnessresult)) {
					// Appends the page to the shown list. When rows exist, the illness adapter is
					// attached and startp advances; otherwise the existing adapter is only
					// notified.
					for(int i=0;i<illnessList.length();i++){
						illnessshowlist.put((JSONObject)illnessList.opt(i));
					}
					//初始化疾病
					if(illnessshowlist.length()>0){
						InitIllnessListViewAdapter();
					}else{
						InitIllnessListViewAddAdapter();
					}
					
				}else {
					Toast.makeText(m_context, illnessinfo,Toast.LENGTH_SHORT).show();
				 }
				// Runs whether or not the fetch succeeded, so the dialog always closes after an
				// illness load.
				if (m_context.m_dataloaddialog.isShowing()) {
					m_context.m_dataloaddialog.dismiss();
				}
				break;
				
			case 1076:
				//滚动加载更多，剩余不足10条
				Toast.makeText(m_context,"新加载"+(total-startp)+"条数据,已经是全部数据了...",Toast.LENGTH_SHORT).show();
				
				for(int i=0;i<illnessList.length();i++){
					illnessshowlist.put((JSONObject)illnessList.opt(i));
				}
				//刷新疾病列表
				InitIllnessListViewAddAdapter();
				if (m_context.m_dataloaddialog.isShowing()) {
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			case 1077:
				//滚动加载更多10条
				Toast.makeText(m_context,"新加载10条数据...",Toast.LENGTH_SHORT).show();
				
				// Unlike 1034, this case appends without checking illnessresult. A failed fetch
				// leaves illnessList empty, so nothing is added.
				for(int i=0;i<illnessList.length();i++){
					illnessshowlist.put((JSONObject)illnessList.opt(i));
				}
				//刷新疾病列表
				InitIllnessListViewAddAdapter();
				if (m_context.m_dataloaddialog.isShowing()) {
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			}
		}
	};
	
	//器官
	public void InitBodyAdapter() {
		m_bodylist.setAdapter(bodyladater);
		m_bodylist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}
	
	
	public void InitIllnessListViewAdapter() {
		m_illnesslist.setAdapter(illladater);
		m_illnesslist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Because startp is set to the shown count, the next scroll request continues after the
		// last row displayed.
		startp = illnessshowlist.length();
	}
	public void InitIllnessListViewAddAdapter() {
		illladater.notifyDataSetChanged();
		startp = illnessshowlist.length();
	}
	
	private void SetOnClickListener(int id) {
		View view = m_context.findViewById(id);
		// Views that are absent or not clickable get no listener.
		if(view != null && view.isClickable()) {
			view.setOnClickListener(m_context);
		}
	}
}
