/*
 * Shows the illnessshowlist JSON array held by the screen's InitActivity in a ListView, one row
 * per element, and puts each element's ILL_NAME in the row. Count and items are read from that
 * array on every call, so rows appended to it show up after notifyDataSetChanged without a new
 * adapter.
 */
package com.garvevo.kz.service.triage.illchoose;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvevo.kz.R;

import org.json.JSONObject;

public class IllnessListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	IllChooseActivity m_context;
	ViewHolder viewholder;

	public IllnessListAdapter(IllChooseActivity context) {
		m_context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return m_context.m_initactivity.illnessshowlist.length();
	}

	public Object getItem(int position) {
		return m_context.m_initactivity.illnessshowlist.opt(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled row brings back the holder stored in its tag, so this new holder is used only
		// when a row is inflated.
		viewholder = new ViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_bodylist, null, false);

			viewholder.illnessname = (TextView) convertView
					.findViewById(R.id.bodyname);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		JSONObject obj = (JSONObject) m_context.m_initactivity.illnessshowlist
				.opt(position);
		// With no ILL_NAME the TextView is left as it was, so it keeps any text from a recycled
		// row or the layout's default.
		if ((String) obj.opt("ILL_NAME") != null)
			viewholder.illnessname.setText((String) obj.opt("ILL_NAME"));
		return convertView;
	}

	public class ViewHolder {
		TextView illnessname;
	}
}
