/*
 * Builds the drug list screen and owns its state: view references, paging counters, the raw JSON
 * records and the sorted rows that SortAdapter and EventActivity read directly. The constructor
 * binds views and listeners and starts loading the first page on a worker thread. UpdateDrugList
 * calls the web service and stores result, info, druglist and total in fields. A message to
 * handler then processes them on the main thread: it appends the new records to drugshowlist,
 * rebuilds and sorts SourceDateList, and refreshes the list. Stopping a scroll at the last row
 * fetches the next ten rows the same way, and startp is advanced to the row count after each
 * refresh.
 */
package com.garvevo.kz.service.drug.main;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.common.control.SideBar;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.util.CharacterParser;
import com.garvevo.kz.webservice.service.RegAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * [模块] 药品界面初始化类
 */
public class InitActivity 
{
    /**
     * 自定义context
     */
    public DrugActivity m_context = null;
    
    public ListView m_druglist = null;
    
    public EditText m_seek = null;
    
    public ImageView m_cancel = null;

    public SideBar sideBar = null;
    
    /**
     * Text of the current search; empty means the unfiltered list, and paging reuses it so later
     * pages stay within the same search.
     */
    public String seekstr = "";

    public String result = null;
    
    public String info = null;
    
    /**
     * Only the page most recently fetched; UpdateDrugList resets it to an empty array before each
     * call and replaces it with the server's drugList on success.
     */
    public JSONArray druglist = null;
    
    public String drugcount = null;

    /**
     * Server-reported number of matching drugs, compared with startp to decide whether more pages
     * remain.
     */
    public int total = 0;
    
    /**
     * Offset of the next page, sent as MIN_ROWS; after each refresh it equals the number of rows
     * loaded so far.
     */
    public int startp = 0;
    
    public int endp = 0;
    
    public float scrollY = 0;
    
    /**
     * All records loaded for the current search, in server order; row taps look the full record up
     * here by drug id.
     */
    public JSONArray drugshowlist = null;
    
    public int topvisiableitempos = 0;
    
    private SortAdapter adapter;
    
    /** 显示字母的TextView  */
    private TextView dialog;
    /**
     * Rebuilt from drugshowlist and re-sorted after every page; the adapter and row taps index
     * into it by list position.
     */
    public List<SortModel> SourceDateList;// 原始药品列表
    
    /** 中文转换成拼音的类 */
    public CharacterParser characterParser;
    public PinyinComparator pinyinComparator;// 药品首字母排序类
    
    /**
     * 自定义构造方法
     * @param drugActivity
     */
    
    public InitActivity(DrugActivity drugActivity) {
        m_context = drugActivity;
        
        // 初始化成员变量
        InitData();
        
        // 组件添加事件监听器
        InitListener();
        
        // 为组件设置适配器
        InitAdapter();
    }
    
    /**
     * 该方法用于初始化组件
     */
    private void InitData() 
    {
        adapter = new SortAdapter(m_context); 
        SourceDateList = new ArrayList<SortModel>();
        drugshowlist = new JSONArray();
        m_druglist = (ListView)m_context.findViewById(R.id.drug_druglist);
        m_cancel = (ImageView)m_context.findViewById(R.id.drug_cancel);
        m_seek = (EditText)m_context.findViewById(R.id.drug_searchcentent);
        sideBar = (SideBar)m_context.findViewById(R.id.drug_sildbar);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        dialog = (TextView)m_context.findViewById(R.id.drug_dialog);  
        sideBar.setmTextDialog(dialog);
        
        // 开启加载提示显示框进行提示
        m_context.m_dataloaddialog.show();
        // handler is a field initializer, so it already exists when this thread starts and posts
        // to it.
        new Thread(){
            @Override
            public void run() {
                // 更新药品信息
                UpdateDrugList("", startp);
                // With an empty name and startp still 0 this asks for the first ten rows of the
                // unfiltered list.
                handler.sendEmptyMessage(Handler_UpdataDrugList);
            }
        }.start();
    }

    /**
     * 该方法定义所有组件的监听器
     */
    private void InitListener() 
    {
        SetOnClickListener(R.id.drug_back);
        SetOnClickListener(R.id.drug_cancel);
        m_druglist.setOnItemClickListener(m_context);
        
        m_seek.addTextChangedListener(new TextWatcher(){

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
                // Shows the clear icon only while the box holds text.
                if(cs.equals("") || cs.length()<=0){
                    m_cancel.setVisibility(View.GONE);
                }else{
                    m_cancel.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count,int after) {
                
            }

            @Override
            public void afterTextChanged(Editable s) {
                
            }})
        ;
        m_seek.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action, such as pressing enter, runs a search; returning true
                // consumes the action.
                m_context.m_eventactivity.SeekInfo();
                return true;
            }
        });
        
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if(position != -1){
                    m_druglist.setSelection(position);
                }
                
            }
        });
        
        m_druglist.setOnScrollListener(new AbsListView.OnScrollListener() {
            
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Runs only when scrolling stops with the last row visible. With total 25, after
                // the first page startp is 10 and 10+10 is not over 25, so a full page loads; at
                // startp 20, 30 is over 25, so the final-page branch runs; then startp is 25 and
                // only the all-loaded toast appears.
                if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE&&view.getLastVisiblePosition()==view.getCount()-1){
                    if(startp>=total){
                        Toast.makeText(m_context, "已经加载了所有药品...", Toast.LENGTH_SHORT).show();
                    }else if(startp+10>total){
                        // 开启加载提示显示框进行提示
                        m_context.m_dataloaddialog.show();
                        new Thread(){
                            @Override
                            public void run() {
                                // 更新药品信息
                                UpdateDrugList(seekstr, startp);
                                handler.sendEmptyMessage(Handler_UpdataDrugListView1);
                            }
                        }.start();
                    }else{
                        // 开启加载提示显示框进行提示
                        m_context.m_dataloaddialog.show();
                        new Thread(){
                            @Override
                            public void run() {
                                // 更新药品信息
                                UpdateDrugList(seekstr, startp);
                                handler.sendEmptyMessage(Handler_UpdataDrugListView2);
                            }
                        }.start();
                    }
                }
            }
            
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                // Index of the first visible row, refreshed on every scroll callback.
                topvisiableitempos = firstVisibleItem;
            }
        });
    }
    
    /**
     * 该方法为组件设置数据适配器
     */
    private void InitAdapter() 
    {
        
    }
    
    /**
     * 更新 -查询 药品信息列表
     * @param searchname
     * @param startp
     */
    public void UpdateDrugList(String searchname, int startp){
        // Runs on a worker thread and blocks on RegAction.callMethod; results go into fields
        // rather than a return value, so the handler message must be sent only after this returns.
        // The parameter startp shadows the field: with startp 20 the request asks for MIN_ROWS 20
        // and MAX_ROWS 30.
        HashMap<String, Object> param = new HashMap<String, Object>();

        param.put("service", "regService");
        param.put("method", "getJbDrug");
        param.put("MIN_ROWS", startp+"");
        param.put("MAX_ROWS", (startp+10)+"");
        param.put("drugName", searchname);
        // Cleared before the call so that a missing or unparsable response leaves an empty page,
        // and the handler appends nothing from it.
        druglist = new JSONArray();
        String resultMap = RegAction.callMethod(param);
        CommonMethod.SystemOutLog("resultMap", resultMap);
        if (resultMap != null)
        {
            try
            {
                JSONObject jsonObject = new JSONObject(resultMap);
                result = (String)jsonObject.opt("result");
                // The fields set here are read later by the handler on the main thread.
                if("success".equals(result)){
                    CommonMethod.SystemOutLog("result", result);
                    druglist = (JSONArray)jsonObject.opt("drugList");
                    CommonMethod.SystemOutLog("druglist", druglist);
                    drugcount = jsonObject.opt("total")+"";
                    total = Integer.parseInt(drugcount);
                    CommonMethod.SystemOutLog("drugcount", drugcount);
                }else {
                    // For any result other than success, the server's info text is kept for the
                    // handler's toast and druglist stays empty.
                    info = (String)jsonObject.opt("info");
                    CommonMethod.SystemOutLog("info", info);
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 初始化药品条目数据适配器对象
     */
    public void InitDrugListAdapter(){
        m_druglist.setAdapter(adapter);
        m_druglist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // filledData makes one row per record, so this equals the number of records loaded, e.g.
        // 10 after a full first page.
        startp = SourceDateList.size();
    }
    
    /**
     * 添加加载后的药品条目数据适配器对象
     */
    public void InitDrugListViewAddAdapter(){
        // Redraws from the replaced SourceDateList and jumps back to the first row, since
        // re-sorting can move the rows already seen.
        adapter.notifyDataSetChanged();
        m_druglist.setSelection(0);
        startp = SourceDateList.size();
    }
    
    /**
     * 为ListView填充数据
     * @param date
     * @return
     */
    private List<SortModel> filledData(JSONArray date) {
        // Each record becomes a row with its name, its id as text and a sort letter taken from the
        // first letter of the name's pinyin. Anything outside A to Z, such as a name starting with
        // a digit, gets "#", which PinyinComparator places after all letters.
        List<SortModel> mSortList = new ArrayList<SortModel>();
        for (int i = 0; i < date.length(); i++) {
            JSONObject object = (JSONObject)date.opt(i);
            SortModel sortModel = new SortModel();
            sortModel.setName(object.opt("DRUG_NAME")+"");
            sortModel.setDrugId(object.opt("DRUG_ID")+"");
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(object.opt("DRUG_NAME")+"");
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
 
            mSortList.add(sortModel);
        }
        return mSortList;
        
    }
    
    /**
     * 该方法为控件添加监听器
     * @param id 控件ID号
     */
    private void SetOnClickListener(int id)
    {
        // 根据id号获取该id号所代表的对象
        View view = m_context.findViewById(id);
        
        // The listener is attached only when the view exists and is clickable; otherwise m_context
        // never receives clicks for that id.
        if (null != view && view.isClickable())
        {   
            // 给对象添加监听器
            view.setOnClickListener(m_context);
        }
    }
    
    /** 更新药品列表 */
    private static final int Handler_UpdataDrugList = 0x408;
    /** 滑动后继续加载更多的药品列表，再次更新适适配器 */
    private static final int Handler_UpdataDrugListView1 = 0x436;
    /** 滑动后继续加载10条药品列表，再次更新适适配器 */
    private static final int Handler_UpdataDrugListView2 = 0x437;
    
    /**
     * Runs on the thread that created InitActivity; each case reads fields the worker wrote before
     * sending the message.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() 
    {
        @Override
        public void handleMessage(Message msg) 
        {
            switch (msg.what) 
            {
                case Handler_UpdataDrugList:
                    
                    CommonMethod.SystemOutLog("-----Drug_UpdateDrugList-----", null);
                    
                    if (result != null && result.equals("success"))
                    {
                        if (druglist != null && druglist.length() > 0) 
                        {
                            m_context.LayoutShowOrHide(R.id.drug_listviewimglayout, false);
                            m_context.LayoutShowOrHide(R.id.drug_druglistlayout, true);
                            // 填充药品列表
                            for(int i=0;i<druglist.length();i++){
                                // Appending to drugshowlist and rebuilding from it keeps earlier
                                // pages and sorts old and new rows together; a new search empties
                                // drugshowlist first, so only its own results remain.
                                drugshowlist.put(druglist.opt(i));
                            }
                            SourceDateList = filledData(drugshowlist);  
                            // 根据a-z进行排序源数据   
                            Collections.sort(SourceDateList, pinyinComparator);  
                            InitDrugListAdapter();
                        } else 
                        {
                            // 设置页面背景图片显示，显示无数据相关提示信息
                            m_context. LayoutShowOrHide(R.id.drug_listviewimglayout, true);
                            m_context. LayoutShowOrHide(R.id.drug_druglistlayout, false);
                        }
                        
                    } else 
                    {
                        // On failure the toast shows the server's info text.
                        Toast.makeText(m_context, info, Toast.LENGTH_SHORT).show();
                    }
                    
                    // The loading dialog is closed on every path of this case, success or not.
                    if (m_context.m_dataloaddialog.isShowing())
                    {
                        m_context.m_dataloaddialog.dismiss();
                    }
                    break; 
                case Handler_UpdataDrugListView1:
                    // total-startp is computed before InitDrugListViewAddAdapter advances startp,
                    // so it counts the rows in this last page; for example 25-20 gives 5.
                    Toast.makeText(m_context, "新加载"+(total-startp)+"条数据,已经是全部数据了...", Toast.LENGTH_SHORT).show();
                    for(int i=0;i<druglist.length();i++){
                        drugshowlist.put(druglist.opt(i));
                    }
                    SourceDateList = filledData(drugshowlist);  
                    // 根据a-z进行排序源数据   
                    Collections.sort(SourceDateList, pinyinComparator); 
                    InitDrugListViewAddAdapter();
                    if (m_context.m_dataloaddialog.isShowing())
                    {
                        m_context.m_dataloaddialog.dismiss();
                    }
                    break;
                // Same merge and refresh as the previous case, used when a full ten-row page was
                // requested.
                case Handler_UpdataDrugListView2:
                    Toast.makeText(m_context, "新加载10条数据...", Toast.LENGTH_SHORT).show();
                    for(int i=0;i<druglist.length();i++){
                        drugshowlist.put(druglist.opt(i));
                    }
                    SourceDateList = filledData(drugshowlist);  
                    // 根据a-z进行排序源数据   
                    Collections.sort(SourceDateList, pinyinComparator); 
                    InitDrugListViewAddAdapter();
                    if (m_context.m_dataloaddialog.isShowing())
                    {
                        m_context.m_dataloaddialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
