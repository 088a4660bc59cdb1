/*
 * Handles user input on the drug search screen for DrugActivity, working on the views and list
 * state held by its m_initactivity. Button clicks, row taps, search submission and hardware keys
 * all arrive here. A row tap finds the JSON record behind the tapped row and opens the detail
 * screen. A search resets paging and the loaded data, then fetches the first page on a worker
 * thread and posts the result to InitActivity's handler.
 */
package com.garvevo.kz.service.drug.main;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.service.drug.detail.DrugDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * [模块]  药品查询事件处理
 */
public class EventActivity {
    /**
     * 自定义context
     */
    public DrugActivity m_context = null;
    
    /**
     * 自定义构造方法
     * @param context
     */
    public EventActivity(DrugActivity context ) {
        // Every handler below reaches views and list state through this reference, so its
        // m_initactivity must be set before any event arrives.
        this.m_context = context;
    }
    
    /**
     * 该方法按钮点击事件
     * @param view
     */
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.drug_back:
                m_context.finish();
                break;
            case R.id.drug_cancel:
                // Emptying the box also hides the clear icon through the text watcher in
                // InitActivity; it does not start a new search.
                m_context.m_initactivity.m_seek.setText("");
                break;
        }
    }
    
    /**
     * 该方法定义 ListView 中条目的点击事件
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        int iid = parent.getId();
        switch (iid) {
            case R.id.drug_druglist:
                // The position indexes the sorted SourceDateList, whose order differs from
                // drugshowlist, so the row's drug id is matched against each record's DRUG_ID as
                // text; if none matches, nothing opens.
                for(int i = 0;i< m_context.m_initactivity.drugshowlist.length();i++){
                    JSONObject object = (JSONObject)m_context.m_initactivity.drugshowlist.opt(i);
                    if((m_context.m_initactivity.SourceDateList.get(position).getDrugId()).equals(object.opt("DRUG_ID")+"")){
                        // The detail screen takes the chosen record from this static field, so it
                        // is set before go() starts it.
                        com.garvevo.kz.service.drug.detail.InitActivity.drug = object;
                        // 跳转到药品详情界面
                        m_context.go(DrugDetailActivity.class);
                        break;
                    }
                }
                break;
        }
    }
    
   /**
    * An empty box after trimming only shows a toast; otherwise the current results are discarded
    * and the first page of matches is loaded.
    */
   public void SeekInfo(){
       // 判断输入内容
       m_context.m_initactivity.seekstr = m_context.m_initactivity.m_seek.getText().toString().trim();
       if(m_context.m_initactivity.seekstr == null || m_context.m_initactivity.seekstr.length()<1){
           // 如果没有输入要查询的内容则直接提示用户
           Toast.makeText(m_context, "请输入您要查找的药品！", Toast.LENGTH_SHORT).show();
       }else if(m_context.m_initactivity.seekstr != null && m_context.m_initactivity.seekstr.length()>=1){
           m_context.m_initactivity.startp = 0;
           m_context.m_initactivity.druglist = null;
           m_context.m_initactivity.drugshowlist = null;
           m_context.m_initactivity.drugshowlist = new JSONArray();
           m_context.m_initactivity.SourceDateList.clear();
           // 开启加载提示显示框进行提示
           m_context.m_dataloaddialog.show();
           new Thread(){
               @Override
               public void run() {
                   // 更新药品信息，1032 为更新药品列表的消息
                   m_context.m_initactivity.UpdateDrugList(m_context.m_initactivity.seekstr,m_context.m_initactivity.startp);
                   // 1032 is 0x408, the value of Handler_UpdataDrugList, so the new results take
                   // the first-page branch and are appended to the just emptied drugshowlist. The
                   // message is sent even when the call fails, so the handler still reports the
                   // server's info and closes the loading dialog.
                   m_context.m_initactivity.handler.sendEmptyMessage(1032);
               }
           }.start();
       }
   }
   
   /**
    * 该方法定义用户点击返回或者菜单按钮的具体操作
    * @param keyCode 点击按钮的编码
    * @param event 事件
    * @return
    */
   public boolean onKeyDown(int keyCode, KeyEvent event) {
       // Back and menu are reported as handled; other keys reach the default activity handling.
       boolean ret = true;
       switch (keyCode) {
           case KeyEvent.KEYCODE_BACK:
               m_context.finish();
               break;
            
           case KeyEvent.KEYCODE_MENU:
               break;
               
           default:
               ret = false;
               break;
       }
       
       return ret;
   }
   
   
}
