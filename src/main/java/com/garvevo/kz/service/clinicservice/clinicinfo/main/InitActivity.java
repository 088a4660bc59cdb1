/*
 * Fills a ClinicInfoActivity's clinic screen from the static JSONObject org and runs its network
 * loading. The constructor binds views, writes the org fields into them, then starts worker
 * threads that call RegAction.callMethod. Each worker stores its parsed reply in public fields and
 * posts a message code to handler, whose handleMessage runs the next step. A logged-in user goes
 * through the concern lookup (1084), then divisions (1082), then the departments of the first
 * division (1083); a guest starts at divisions. AddConcern and DeleteConcern store replies that
 * messages 1086 and 1085 turn into icon, flag and toast updates.
 */
package com.garvevo.kz.service.clinicservice.clinicinfo.main;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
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
 * ORG_NAME 机构名称 ORG_SHORT_NAME 机构简称 ORG_REMARK 机构简介 ORG_ADDR 机构地址
 * HOME_PAGE 网址 CONTACT_WAY 联系方式
 */
public class InitActivity {
    /**
     * Owning activity; it supplies every view lookup, the loading dialog m_dataloaddialog, and the
     * click and item-click listeners.
     */
    public ClinicInfoActivity m_context = null;
    /**
     * Static and read at once by InitData, so it must be assigned before the constructor runs; the
     * worker threads read it again for ORG_ID.
     */
    public static JSONObject org = null;
    public ImageView m_orgimg = null;
    public ImageView m_orgconcern = null;// 关注
    public TextView m_orgname = null;
    public TextView m_orgpatientnum = null;
    public TextView m_orglevel = null;
    public TextView m_shortname = null;
    public TextView m_telephone = null;
    public TextView m_callldetailcontent = null;
    public TextView m_web = null;
    public TextView m_address = null;
    public TextView m_remark = null;

    public ListView m_divisionlistview = null;
    public ListView m_departmentlistview = null;

    public ImageLoader imageLoader = null;
    public DisplayImageOptions options = null;

    public int currentpos = 0;

    /**
     * InitData must come before InitListener, because InitListener sets item listeners on the list
     * views that InitData looks up. Field initializers, including handler and the null
     * initializers of dladater and depladater, run before this body, so handler exists when
     * InitData's threads post to it and the adapters InitData creates are not reset to null.
     */
    public InitActivity(ClinicInfoActivity context) {
        this.m_context = context;
        InitData();
        InitListener();
        InitAdapter();
    }

    private void InitData() {

        dladater = new DivisionListAdapter(m_context);
        depladater = new DepartmentListAdapter(m_context);

        m_orgimg = (ImageView) m_context.findViewById(R.id.clinicinfo_orgimg);
        m_orgname = (TextView) m_context.findViewById(R.id.clinicinfo_orgname);
        m_callldetailcontent = (TextView) m_context.findViewById(R.id.clinicinfo_callldetailcontentayout);
        m_shortname = (TextView) m_context.findViewById(R.id.clinicinfo_shortname);
        m_telephone = (TextView) m_context.findViewById(R.id.clinicinfo_telephone);
        m_web = (TextView) m_context.findViewById(R.id.clinicinfo_web);
        m_address = (TextView) m_context.findViewById(R.id.clinicinfo_address);
        m_remark = (TextView) m_context.findViewById(R.id.clinicinfo_remark);

        m_orgpatientnum = (TextView) m_context.findViewById(R.id.clinicinfo_orgpatientnum);
        m_orglevel = (TextView) m_context.findViewById(R.id.clinicinfo_orglevel);

        m_divisionlistview = (ListView) m_context.findViewById(R.id.clinicinfo_divisionlistview);
        m_departmentlistview = (ListView) m_context.findViewById(R.id.clinicinfo_departmentlistview);

        m_orgconcern = (ImageView) m_context.findViewById(R.id.clinicinfo_concern);// findViewById 初始化

        imageLoader = ImageLoader.getInstance();
        // The same drawable is used while loading, for an empty URI and on failure. Images are
        // cached in memory and on disk and are not scaled, and RGB_565 stores 2 bytes per pixel
        // instead of the 4 of ARGB_8888.
        options = new DisplayImageOptions.Builder()// 图片加载选项配置
                .showImageOnLoading(R.drawable.common_orginfimg).showImageForEmptyUri(R.drawable.common_orginfimg)
                .showImageOnFail(R.drawable.common_orginfimg).considerExifParams(true).cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.NONE).bitmapConfig(Bitmap.Config.RGB_565)
                .delayBeforeLoading(100).build();

        // opt gives null for a missing key and JSONObject.NULL for a JSON null, whose string form
        // is "null". These two checks treat both cases, and also a literal string "null", as
        // absent. Every field below repeats this test and falls back to "暂无".
        if (org.opt("ORG_IMG1") != null && !(org.opt("ORG_IMG1") + "").equals("null")) {
            // No separator is inserted, so the stored ORG_IMG1 path must supply its own leading
            // slash after the fixed host.
            String url = "http://www.clinic-portal.example" + org.opt("ORG_IMG1");
            imageLoader.displayImage(url, m_orgimg, options);
        } else {
            m_orgimg.setImageResource(R.drawable.common_orginfimg);
        }
        if (org.opt("ORG_NAME") != null && !(org.opt("ORG_NAME") + "").equals("null")) {
            m_orgname.setText(org.opt("ORG_NAME") + "");
        } else {
            m_orgname.setText("暂无");
        }

        if (org.opt("REG_NUM") != null && !(org.opt("REG_NUM") + "").equals("null")) {
            // The count is shown with a suffix: REG_NUM 35 becomes "35位", and a missing value
            // becomes "0位".
            m_orgpatientnum.setText((org.opt("REG_NUM") + "") + "位");
        } else {
            m_orgpatientnum.setText("0位");
        }
        if (org.opt("ORG_GRADE_NAME") != null && !(org.opt("ORG_GRADE_NAME") + "").equals("null")) {
            m_orglevel.setText(org.opt("ORG_GRADE_NAME") + "");
        } else {
            m_orglevel.setText("暂无");
        }
        if (org.opt("ORG_SHORT_NAME") != null && !(org.opt("ORG_SHORT_NAME") + "").equals("null")) {
            m_shortname.setText(org.opt("ORG_SHORT_NAME") + "");
        } else {
            m_shortname.setText("暂无");
        }
        if (org.opt("CONTACT_WAY") != null && !(org.opt("CONTACT_WAY") + "").equals("null")) {
            m_telephone.setText(org.opt("CONTACT_WAY") + "");
        } else {
            m_telephone.setText("暂无");
        }
        if (org.opt("HOME_PAGE") != null && !(org.opt("HOME_PAGE") + "").equals("null")) {
            m_web.setText(org.opt("HOME_PAGE") + "");
        } else {
            m_web.setText("暂无");
        }
        if (org.opt("ORG_ADDR") != null && !(org.opt("ORG_ADDR") + "").equals("null")) {
            m_address.setText(org.opt("ORG_ADDR") + "");
        } else {
            m_address.setText("暂无");
        }

        if (org.opt("ORG_REMARK") != null && !(org.opt("ORG_REMARK") + "").equals("null")) {
            // Html.fromHtml resolves markup and entities into a Spanned; its plain text is then
            // passed through HtmlUtil.delHTMLTag before display.
            m_remark.setText(HtmlUtil.delHTMLTag(Html.fromHtml(org.opt("ORG_REMARK") + "").toString()));
        } else {
            m_remark.setText("暂无");
        }

        // The call-detail line shows the same CONTACT_WAY value as m_telephone, with the same
        // fallback.
        if (org.opt("CONTACT_WAY") != null && !(org.opt("CONTACT_WAY") + "").equals("null")) {
            m_callldetailcontent.setText(org.opt("CONTACT_WAY") + "");
        } else {
            m_callldetailcontent.setText("暂无");
        }
        // A logged-in user gets the loading dialog and goes through message 1084. A guest loads
        // divisions directly with no dialog shown. This is why every dismiss below is guarded by
        // isShowing.
        if (ApplicationConfig.loginUser != null) {// 判断是否登录
            // Both ids go through their string form, so they must be numeric: Integer 42 gives
            // "42" and then BigDecimal 42. A missing key gives "null", which BigDecimal rejects
            // with NumberFormatException during construction.
            BigDecimal orgId = new BigDecimal(org.opt("ORG_ID") + "");
            CommonMethod.SystemOutLog("orgId", orgId);
            BigDecimal loginUserId = new BigDecimal(ApplicationConfig.loginUser.get("USER_ID") + "");
            CommonMethod.SystemOutLog("loginUserId", loginUserId);
            if (orgId != null && loginUserId != null) {
                // The dialog is shown on the constructing thread before the worker starts; 1082 or
                // 1083 later dismisses it.
                m_context.m_dataloaddialog.show();
                new Thread() {
                    public void run() {
                        // 1084 is posted even when the lookup fails, so division loading always
                        // follows.
                        UpdateConcern(orgId, loginUserId);
                        handler.sendEmptyMessage(1084);
                    }
                }.start();
            }
        }else{
            // The guest path skips the concern lookup and goes straight to division loading.
            new Thread() {
                public void run() {
                    UpdateDivision();
                    handler.sendEmptyMessage(1082);
                }
            }.start();
        }

    }

    /**
     * Each listed view is routed to the activity, which must tell the clicks apart by view id.
     */
    private void InitListener() {
        SetOnClickListener(R.id.clinicinfo_back);
        SetOnClickListener(R.id.clinicinfo_concern);
        SetOnClickListener(R.id.clinicinfo_deptitlelayout);
        SetOnClickListener(R.id.clinicinfo_infotitlelayout);
        SetOnClickListener(R.id.clinicinfo_maintriagelayout);
        SetOnClickListener(R.id.clinicinfo_maincheckreportlayout);
        SetOnClickListener(R.id.clinicinfo_orgtellayout);
        SetOnClickListener(R.id.clinicinfo_calllayout);
        SetOnClickListener(R.id.clinicinfo_orgnavlayout);
        m_divisionlistview.setOnItemClickListener(m_context);
        m_departmentlistview.setOnItemClickListener(m_context);
    }

    private void InitAdapter() {
    }

    /**
     * Set from the lookup result in 1084, and flipped by 1085 and 1086 only when the server
     * reports success.
     */
    public boolean m_iscollect = false;// 是否已关注

    /**
     * 获取收藏信息列表
     */
    public String getconcernresult = null;
    public String getconcerninfo = null;
    public JSONArray getconcern = null;

    /**
     * Runs on a worker thread and blocks on the service call. After a null reply the fields keep
     * their previous values, so getconcern stays null on the first load and 1084 shows the
     * unconcerned icon. Malformed JSON is only printed.
     */
    private void UpdateConcern(BigDecimal orgid, BigDecimal userid) {
        Map<String, Object> param3 = new HashMap<String, Object>();
        param3.put("service", "userService");
        param3.put("method", "getRegConcern");
        param3.put("userId", userid.toString());
        param3.put("orgId", orgid.toString());
        param3.put("regConcernType", "1");
        String resultMap = RegAction.callMethod(param3);
        CommonMethod.SystemOutLog("resultMap", resultMap);
        if (resultMap != null) {
            try {
                JSONObject jsonObject = new JSONObject(resultMap);
                getconcernresult = (String) jsonObject.opt("result");
                // result is expected in every response; if it is absent the call counts as failed.
                if ("success".equals(getconcernresult)) {
                    CommonMethod.SystemOutLog("getconcernresult", getconcernresult);
                    // 1084 treats any non-empty list as concerned and does not inspect its
                    // entries.
                    getconcern = (JSONArray) jsonObject.opt("regConcernList");
                    CommonMethod.SystemOutLog("getconcernlist", getconcern);
                } else {
                    getconcerninfo = (String) jsonObject.opt("info");
                    CommonMethod.SystemOutLog("getconcerninfo", getconcerninfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除收藏信息列表
     */
    public String deleteconcernresult = null;
    public String deleteconcerninfo = null;

    /**
     * Blocks on RegAction.callMethod; message 1085 reads deleteconcernresult and deleteconcerninfo
     * afterwards.
     */
    public void DeleteConcern(BigDecimal loginUserID) {
        Map<String, Object> param5 = new HashMap<String, Object>();
        param5.put("service", "userService");
        param5.put("method", "deleteRegConcern");
        param5.put("userId", loginUserID.toString());
        param5.put("regConcernType", "1");
        // ORG_ID must be stored as an Integer for this cast. If the key is absent, String.valueOf
        // resolves to its Object overload and sends the text "null".
        param5.put("orgId", String.valueOf((Integer) org.opt("ORG_ID")));
        String resultMap = RegAction.callMethod(param5);
        CommonMethod.SystemOutLog("resultMap", resultMap);
        if (resultMap != null) {
            try {
                JSONObject jsonObject = new JSONObject(resultMap);
                deleteconcernresult = (String) jsonObject.opt("result");
                if ("success".equals(deleteconcernresult)) {
                    CommonMethod.SystemOutLog("deleteconcernresult", deleteconcernresult);
                } else {
                    deleteconcerninfo = (String) jsonObject.opt("info");
                    CommonMethod.SystemOutLog("deleteconcerninfo", deleteconcerninfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 新增收藏信息列表
     */
    public String addconcernresult = null;
    public String addconcerninfo = null;

    /**
     * Same request and reply pattern as DeleteConcern, with a start timestamp added; message 1086
     * reads its result fields.
     */
    public void AddConcern(BigDecimal loginUserID) {
        Map<String, Object> param4 = new HashMap<String, Object>();
        param4.put("service", "userService");
        param4.put("method", "addRegConcern");
        param4.put("userId", loginUserID.toString());
        param4.put("regConcernType", "1");
        // Unlike DeleteConcern, orgId is left out of the request entirely when ORG_ID is absent.
        if ((Integer) org.opt("ORG_ID") != null) {
            param4.put("orgId", ((Integer) org.opt("ORG_ID")).toString());
        }
        // The timestamp is the device's current time in the default zone, with 24-hour hours.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        param4.put("startTime", sdf.format(new Date()));

        String resultMap = RegAction.callMethod(param4);
        if (resultMap != null) {
            try {
                JSONObject jsonObject = new JSONObject(resultMap);
                addconcernresult = (String) jsonObject.opt("result");
                if ("success".equals(addconcernresult)) {
                    CommonMethod.SystemOutLog("addconcernresult", addconcernresult);
                } else {
                    addconcerninfo = (String) jsonObject.opt("info");
                    CommonMethod.SystemOutLog("addconcerninfo", addconcerninfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * view 注册监听器
     * 
     * @param id
     */
    private void SetOnClickListener(int id) {
        // Ids missing from the layout give null and are skipped, and a view that is not clickable
        // when this runs gets no listener.
        View view = m_context.findViewById(id);
        if (view != null) {
            if (view.isClickable()) {
                view.setOnClickListener(m_context);
            }
        }
    }

    /**
     * Assigned in InitData; this initializer runs before the constructor body, so it does not
     * erase that assignment.
     */
    public DivisionListAdapter dladater = null;
    public String divisionresult = null;
    public String divisioninfo = null;
    public JSONArray divisionList = null;

    /**
     * 初始化科室信息
     */
    public void UpdateDivision() {
        // Divisions are requested with parentIdIsNull set to Y, and departments (below) with
        // parentId set to a division's DEP_ID, so one getDep method serves both levels.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("service", "regService");
        param.put("method", "getDep");
        param.put("orgId", org.opt("ORG_ID") + "");
        param.put("parentIdIsNull", "Y");
        param.put("status", "C");

        String resultMap = RegAction.callMethod(param);
        CommonMethod.SystemOutLog("resultMap", resultMap);
        if (resultMap != null) {
            try {
                JSONObject jsonObject = new JSONObject(resultMap);
                divisionresult = (String) jsonObject.opt("result");
                if ("success".equals(divisionresult)) {
                    CommonMethod.SystemOutLog("divisionresult", divisionresult);
                    divisionList = (JSONArray) jsonObject.opt("depList");
                    CommonMethod.SystemOutLog("divisionList", divisionList);
                } else {
                    divisioninfo = (String) jsonObject.opt("info");
                    CommonMethod.SystemOutLog("divisioninfo", divisioninfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public DepartmentListAdapter depladater = null;
    public String departmentresult = null;
    public String departmentinfo = null;
    public JSONArray departmentList = null;

    /**
     * 初始化科室信息
     */
    public void UpdateDepartment(String parentid) {
        // parentid comes from 1082 as the string form of the first division's DEP_ID.
        Map<String, Object> param1 = new HashMap<String, Object>();
        param1.put("service", "regService");
        param1.put("method", "getDep");
        param1.put("orgId", org.opt("ORG_ID") + "");
        param1.put("parentId", parentid);
        param1.put("status", "C");

        String resultMap = RegAction.callMethod(param1);
        CommonMethod.SystemOutLog("resultMap", resultMap);
        if (resultMap != null) {
            try {
                JSONObject jsonObject = new JSONObject(resultMap);
                departmentresult = (String) jsonObject.opt("result");
                if ("success".equals(departmentresult)) {
                    CommonMethod.SystemOutLog("departmentresult", departmentresult);
                    departmentList = (JSONArray) jsonObject.opt("depList");
                    CommonMethod.SystemOutLog("departmentList", departmentList);
                } else {
                    departmentinfo = (String) jsonObject.opt("info");
                    CommonMethod.SystemOutLog("departmentinfo", departmentinfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Single-choice mode lets the list keep one checked row.
     */
    public void InitDivisionAdapter() {
        m_divisionlistview.setAdapter(dladater);
        m_divisionlistview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    public void InitDepartmentAdapter() {
        m_departmentlistview.setAdapter(depladater);
        m_departmentlistview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    /**
     * Built during field initialization, so it binds to the looper of the thread constructing this
     * object. That must be the main thread for the view and Toast calls in handleMessage.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1082:
                    // 1082: when divisions loaded and the list is not empty, the division list is
                    // attached and the first division's departments are fetched. An empty list or
                    // a failure ends the chain here.
                    if (divisionresult != null && divisionresult.equals("success")) {
                        if (divisionList != null && divisionList.length() > 0) {
                            InitDivisionAdapter();
                            new Thread() {
                                public void run() {
                                    // With divisionList [{"DEP_ID":12,...}], this requests
                                    // departments with parentId "12".
                                    UpdateDepartment(((JSONObject) divisionList.opt(0)).opt("DEP_ID") + "");
                                    handler.sendEmptyMessage(1083);
                                }
                            }.start();
                        } else {
                            // The dialog is dismissed here only on the paths that stop the chain;
                            // the success path leaves it for 1083.
                            if (m_context.m_dataloaddialog.isShowing()) {
                                m_context.m_dataloaddialog.dismiss();
                            }
                        }
                    } else {
                        // divisioninfo is null when no reply arrived, because only a parsed
                        // failure reply sets it.
                        Toast.makeText(m_context, divisioninfo, Toast.LENGTH_SHORT).show();
                        if (m_context.m_dataloaddialog.isShowing()) {
                            m_context.m_dataloaddialog.dismiss();
                        }
                    }
                    break;
                case 1083:
                    // 1083 ends the chain on both outcomes, so the dialog is dismissed after
                    // either branch.
                    if (departmentresult != null && departmentresult.equals("success")) {
                        InitDepartmentAdapter();
                    } else {
                        Toast.makeText(m_context, departmentinfo, Toast.LENGTH_SHORT).show();
                    }
                    if (m_context.m_dataloaddialog.isShowing()) {
                        m_context.m_dataloaddialog.dismiss();
                    }
                    break;
                case 1084:
                    CommonMethod.SystemOutLog("-----ClinicInfo_UpdateConcern-----",null);
                    // Recomputed from the latest lookup: a null or empty getconcern means not
                    // concerned.
                    m_iscollect = getconcern != null && getconcern.length() > 0;
                    m_orgconcern.setImageResource(m_iscollect ? R.drawable.staff_concern : R.drawable.staff_unconcern);
                	// Division loading continues on another worker regardless of the concern
                	// outcome.
                	new Thread() {
                        public void run() {
                            UpdateDivision();

                            handler.sendEmptyMessage(1082);
                        }
                    }.start();
                    break;
                case 1085:
                    // On success the icon and flag switch to unconcerned; on failure they are left
                    // unchanged.
                    if ("success".equals(deleteconcernresult)) {
                        CommonMethod.SystemOutLog("deleteconcernresult", deleteconcernresult);
                        Toast.makeText(m_context, "取消关注成功！", Toast.LENGTH_SHORT).show();
                        m_orgconcern.setImageResource(R.drawable.staff_unconcern);
                        m_iscollect = false;

                    } else {
                        Toast.makeText(m_context, "取消关注失败了！", Toast.LENGTH_SHORT).show();
                        CommonMethod.SystemOutLog("deleteconcerninfo", deleteconcerninfo);
                    }
                    if (m_context.m_dataloaddialog.isShowing()) {
                        m_context.m_dataloaddialog.dismiss();
                    }
                    break;
                case 1086:
                    // Mirrors 1085 for adding: success sets the concerned icon and flag, and the
                    // dialog is dismissed on both outcomes.
                    if ("success".equals(addconcernresult)) {
                        CommonMethod.SystemOutLog("addconcernresult", addconcernresult);
                        Toast.makeText(m_context, "新增关注成功！", Toast.LENGTH_SHORT).show();
                        m_orgconcern.setImageResource(R.drawable.staff_concern);
                        m_iscollect = true;

                    } else {
                        Toast.makeText(m_context, "关注失败了！", Toast.LENGTH_SHORT).show();
                        CommonMethod.SystemOutLog("addconcerninfo", addconcerninfo);
                    }
                    if (m_context.m_dataloaddialog.isShowing()) {
                        m_context.m_dataloaddialog.dismiss();
                    }
                    break;
            }
        }
    };

}
