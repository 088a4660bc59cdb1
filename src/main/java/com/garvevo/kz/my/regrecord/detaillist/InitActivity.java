/*
 * Fills a registration-detail screen from the static JSON record m_regrecord, which must be
 * assigned before an instance is built. The constructor takes the hosting RegDetailActivity, looks
 * up its TextViews, writes each record field into them and asks the activity to show or hide rows
 * through LayoutShowOrHide. The registration status code IS_USED decides the status text, whether
 * the registration-time and cancel-time rows appear, and whether the refund row is offered. The
 * back and refund views are then wired so their clicks go to the activity.
 */
package com.garvevo.kz.my.regrecord.detaillist;

import android.view.View;
import android.widget.TextView;

import com.garvevo.kz.R;
import com.garvevo.kz.common.method.CommonMethod;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class InitActivity
{
	//中间层
	public RegDetailActivity m_context = null;
	//控件
	public TextView m_org = null;
	public TextView m_dep = null;
	public TextView m_staff = null;
	public TextView m_ordertime = null;
	public TextView m_regtime = null;
	public TextView m_createtime = null;
	public TextView m_regusername = null;
	public TextView m_regwayname = null;
	public TextView m_regstatus = null;
	public TextView m_canceltime = null;
	public TextView m_username = null;
	public TextView m_warrantnum = null;
	public TextView m_callphone = null;
	public TextView m_paywayname = null;
	public TextView m_paynum = null;
	public TextView m_regfee = null;
	public TextView m_servicefee = null;
	public TextView m_totelfee = null;
	/**
	 * Static, so one record is shared by all instances; InitData dereferences it without a null
	 * check, so it must hold the record before construction.
	 */
	public static JSONObject m_regrecord = null;
	/*********************************************/
		//构造函数
	/*********************************************/
	public InitActivity(RegDetailActivity context)
	{
		// The context must be stored first because InitData and InitListener find every view
		// through it.
		m_context = context;
		InitData();
		InitListener();
		InitAdapter();
		
	}
	/*********************************************/
		//初始化
	/*********************************************/
	private void InitData()
	{
		CommonMethod.SystemOutLog("m_regrecord", m_regrecord);
		
		// Each lookup casts to TextView, so the layout must give these ids TextView types.
		m_org = (TextView)m_context.findViewById(R.id.regdetail_orgcontent);
		m_dep = (TextView)m_context.findViewById(R.id.regdetail_depcontent);
		m_staff = (TextView)m_context.findViewById(R.id.regdetail_staffcontent);
		m_ordertime = (TextView)m_context.findViewById(R.id.regdetail_ordercontent);
		m_regtime = (TextView)m_context.findViewById(R.id.regdetail_regtimecontent);
		m_createtime = (TextView)m_context.findViewById(R.id.regdetail_createtimecontent);
		m_regusername = (TextView)m_context.findViewById(R.id.regdetail_regusernamecontent);
		m_regwayname = (TextView)m_context.findViewById(R.id.regdetail_regwaynamecontent);
		m_regstatus = (TextView)m_context.findViewById(R.id.regdetail_regstatuscontent);
		m_canceltime = (TextView)m_context.findViewById(R.id.regdetail_regcanceltimecontent);
		m_username = (TextView)m_context.findViewById(R.id.regdetail_usernamecontent);
		m_warrantnum = (TextView)m_context.findViewById(R.id.regdetail_warrantnumcontent);
		m_callphone = (TextView)m_context.findViewById(R.id.regdetail_callphonecontent);
		m_paywayname = (TextView)m_context.findViewById(R.id.regdetail_paywaynamecontent);
		m_regfee = (TextView)m_context.findViewById(R.id.regdetail_regfeecontent);
		m_servicefee = (TextView)m_context.findViewById(R.id.regdetail_servicefeecontent);
		m_totelfee = (TextView)m_context.findViewById(R.id.regdetail_totalfeecontent);
		
		//设置医院名称
		m_org.setText("" + m_regrecord.opt("ORG_NAME"));
		//设置科室名称
		m_dep.setText("" + m_regrecord.opt("DEP_NAME"));
		//设置医生名称
		m_staff.setText("" + m_regrecord.opt("STAFF_NAME"));
		// Without both period bounds only the date and period name are shown; otherwise the HH:mm
		// range is appended.
		if(m_regrecord.isNull("PERIOD_START_TIME") || m_regrecord.isNull("PERIOD_END_TIME"))
		{
			//就诊日期
			Date orderdate = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try
			{
				// A missing ORDER_TIME becomes the string "null", which fails to parse, so
				// orderdate keeps its initial value, the current device time.
				orderdate = sdf.parse("" + m_regrecord.opt("ORDER_TIME"));
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}
			m_ordertime.setText(sdf.format(orderdate) + " " + m_regrecord.opt("PERIOD_NAME"));
		}
		else
		{
			Date orderdate = new Date();
			String startdate = "";
			String enddate = "";
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try
			{
				startdate = "" + m_regrecord.opt("PERIOD_START_TIME");
				enddate = "" + m_regrecord.opt("PERIOD_END_TIME");
				orderdate = sdf.parse("" + m_regrecord.opt("ORDER_TIME"));
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}
			// substring(11, 16) takes the HH:mm part of a value shaped yyyy-MM-dd HH:mm:ss, so
			// both period values need at least 16 characters.
			m_ordertime.setText(sdf.format(orderdate) + " " + m_regrecord.opt("PERIOD_NAME")
					 + " " + startdate.substring(11, 16) + " ~ " + enddate.substring(11, 16));
		}
		// Status "1" (already taken) is the only case that shows the registration-time row, built
		// from the order date, period name and PERIOD_REG_TIME.
		if(("" + m_regrecord.opt("IS_USED")).equals("1"))
		{
			m_context.LayoutShowOrHide(R.id.regdetail_regtimelayout, true);
			if(m_regrecord.opt("PERIOD_START_TIME") != null && "" + m_regrecord.opt("PERIOD_START_TIME") != null 
					&& "" + m_regrecord.opt("PERIOD_END_TIME") != null)
			{
				//就诊日期
				Date orderdate = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				try
				{
					orderdate = sdf.parse("" + m_regrecord.opt("ORDER_TIME"));
				}
				catch (ParseException e)
				{
					e.printStackTrace();
				}
				m_regtime.setText(sdf.format(orderdate) + " " + m_regrecord.opt("PERIOD_NAME")+ " " + m_regrecord.opt("PERIOD_REG_TIME"));
			}
		}
		else
		{
			m_context.LayoutShowOrHide(R.id.regdetail_regtimelayout, false);
		}
		//挂号时间
		m_createtime.setText("" + m_regrecord.opt("CREATE_TIME"));
		//送号人员
		m_regusername.setText("" + m_regrecord.opt("OP_USER_NAME"));
		//挂号方式
		m_regwayname.setText("" + m_regrecord.opt("REG_WAY_NAME"));
		//挂号状态
		if(("" + m_regrecord.opt("IS_USED")).equals("E"))
		{
			m_regstatus.setText("挂号失败");
		}
		else if(("" + m_regrecord.opt("IS_USED")).equals("U"))
		{
			m_regstatus.setText("预约未付费");
		}
		else if(("" + m_regrecord.opt("IS_USED")).equals("0"))
		{
			m_regstatus.setText("可取号");
		}
		else if(("" + m_regrecord.opt("IS_USED")).equals("1"))
		{
			m_regstatus.setText("已取号");
		}
		else if(("" + m_regrecord.opt("IS_USED")).equals("2"))
		{
			m_regstatus.setText("已退号");
		}
		else if(("" + m_regrecord.opt("IS_USED")).equals("3"))
		{
			m_regstatus.setText("已过期");
		}
		else if(("" + m_regrecord.opt("IS_USED")).equals("4"))
		{
			m_regstatus.setText("已爽约");
		}
		else if(("" + m_regrecord.opt("IS_USED")).equals("R"))
		{
			m_regstatus.setText("退款中");
		}
		else if(("" + m_regrecord.opt("IS_USED")).equals("W"))
		{
			m_regstatus.setText("等待确认");
		}
		//退号时间 状态为已退号显示
		if(("" + m_regrecord.opt("IS_USED")).equals("2") && !m_regrecord.isNull("CANCEL_TIME"))
		{
			m_context.LayoutShowOrHide(R.id.regdetail_regcanceltimelayout, true);
			m_context.LayoutShowOrHide(R.id.regdetail_regcanceltimeline, true);
			m_canceltime.setText("" + m_regrecord.opt("CANCEL_TIME"));
		}
		else
		{
			m_context.LayoutShowOrHide(R.id.regdetail_regcanceltimelayout, false);
			m_context.LayoutShowOrHide(R.id.regdetail_regcanceltimeline, false);
			m_canceltime.setText("");
		}
		//患者姓名
		m_username.setText("" + m_regrecord.opt("USER_NAME"));
		//身份证号
		m_warrantnum.setText("" + m_regrecord.opt("WARRANT_NUM"));
		//联系方式
		m_callphone.setText("" + m_regrecord.opt("CALL_PHONE"));
		//支付方式
		m_paywayname.setText("" + m_regrecord.opt("PAY_WAY_NAME"));
		//费用计算
		if(!m_regrecord.isNull("HS_FEE"))
		{
			// Math.abs shows negative amounts as positive, e.g. HS_FEE -12.5 becomes "12.50元"; a
			// non-numeric value makes parseDouble throw NumberFormatException.
			m_regfee.setText("" + String.format("%.2f", Math.abs(Double.parseDouble("" + m_regrecord.opt("HS_FEE")))) + "元");
		}
		else
		{
			m_regfee.setText("0.00元");
		}
		if(!m_regrecord.isNull("AD_FEE"))
		{
			m_servicefee.setText("" + String.format("%.2f", Math.abs(Double.parseDouble("" + m_regrecord.opt("AD_FEE")))) + "元");
		}
		else
		{
			m_servicefee.setText("0.00元");
		}
		// The fees are parsed again here so the total uses the same absolute values that were
		// displayed.
		double hs = 0;
		double ad = 0;
		if(!m_regrecord.isNull("HS_FEE"))
		{
			hs = Math.abs(Double.parseDouble("" + m_regrecord.opt("HS_FEE")));
		}
		if(!m_regrecord.isNull("AD_FEE"))
		{
			ad = Math.abs(Double.parseDouble("" + m_regrecord.opt("AD_FEE")));
		}
		// For example, HS_FEE 12.5 and AD_FEE 3 give a total of 15.5, shown as "15.50元"; a null
		// fee counts as 0.
		double total = hs + ad;
		m_totelfee.setText(String.format("%.2f", total) + "元");
		
		//判断是否可退号
		if(("" + m_regrecord.opt("IS_USED")).equals("0") 
				&& IsSpecial("" + m_regrecord.optInt("REG_WAY_RANK"), "" + m_regrecord.opt("REG_WAY_CODE")) == false)
		{
			//设备当前系统时间
			Date date = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			sdf.format(date); 
			// Compares the yyyy-MM-dd prefix of ORDER_TIME with today's device date; an order for
			// today hides the refund row.
			if(("" + m_regrecord.opt("ORDER_TIME")).startsWith(sdf.format(date)))
			{
				m_context.LayoutShowOrHide(R.id.regdetail_refundlayout, false);
				CommonMethod.SystemOutLog("---当天不能退号---", null);
			}
			else
			{
				m_context.LayoutShowOrHide(R.id.regdetail_refundlayout, true);
			}
		}
		else
		{
			// Reached for any status other than "0" or for special records, so the refund row is
			// hidden in all those cases.
			m_context.LayoutShowOrHide(R.id.regdetail_refundlayout, false);
			CommonMethod.SystemOutLog("---特殊不能退---", null);
		}
	}
	
	/****************************************
	 * 判断是否是特殊挂号记录
	 ****************************************/
	private boolean IsSpecial(String regwayrank, String regwaycode)
	{
		boolean result =  false;
		// Special means rank 1, or a code containing one of the three listed substrings; rank "2"
		// with code "ABC" is not special, while rank "1" with the same code is.
		if(1 != Integer.parseInt(regwayrank) && !regwaycode.contains("YDWX") 
				&& !regwaycode.contains("YKT") && !regwaycode.contains("NSH"))
			result = false;
		else
			result = true;
		CommonMethod.SystemOutLog("result", result);
		return result;
	}
	
	private void InitListener()
	{
		//添加界面监听
		SetOnClickListener(R.id.regdetail_back);
		// Clicks are routed to the activity, so the activity must handle the clicks for these two
		// ids.
		SetOnClickListener(R.id.regdetail_refund);
	}

	private void InitAdapter()
	{
		
	}
	//设置控件监听方法
	private void SetOnClickListener(int id)
	{
		// A missing id gives null, which the check below skips, so absent views are ignored
		// without error.
		View view = (View)m_context.findViewById(id);
		// Views that are not clickable get no listener, so a layout marking these views
		// non-clickable disables their handling.
		if (view != null && view.isClickable())
		{
			view.setOnClickListener(m_context);
		}
	}
}
