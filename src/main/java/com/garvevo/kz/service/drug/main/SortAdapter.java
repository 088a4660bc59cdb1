/*
 * Supplies the drug ListView from InitActivity's SourceDateList, which it reads through m_context
 * on each call. Replacing that list and calling notifyDataSetChanged is therefore enough to
 * refresh the rows. Each row shows a drug name, and the first row of each letter group also shows
 * that letter as a header. Section numbers are the char codes of sort letters, and
 * getPositionForSection also lets the side bar jump to a letter.
 */
package com.garvevo.kz.service.drug.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.garvevo.kz.R;

/**
 * 适配器
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * 自定义context
     */
    public DrugActivity m_context = null;
    
    private LayoutInflater inflater;
    
    ViewHolder viewholder;
    
    /**
     * 自定义构造方法
     * 
     * @param drugActivity
     */
    public SortAdapter( DrugActivity drugActivity ) 
    {
        m_context = drugActivity;
        
        // 得到一个lauout动态加载器对象
        inflater = (LayoutInflater)m_context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
    }
    
    public int getCount() 
    {
        return m_context.m_initactivity.SourceDateList.size();
    }
    
    public Object getItem(int pos) 
    {
        return m_context.m_initactivity.SourceDateList.get(pos);
    }
    
    public long getItemId(int pos) 
    {
        return pos;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) 
    {
        // Recycled views reuse the holder stored in their tag; newly inflated views get a fresh
        // holder that is then stored there.
        viewholder = new ViewHolder();
        
        if (convertView == null)
        {
            // 使用infalte初始化视图xml
            convertView = inflater.inflate(R.layout.list_drugitem, null,false);
            // 将xml中的textview控件存到viewholder
            viewholder.tvName = (TextView)convertView
                    .findViewById(R.id.drug_name);
            viewholder.tvLetter = (TextView)convertView
                    .findViewById(R.id.drug_catalog);
            // 将viewholder存到convertView里
            convertView.setTag(viewholder);
            
        }
        else
        {
            // 从convertView中获取保存的数据
            viewholder = (ViewHolder)convertView.getTag();
        }
        
        // 根据position获取首字母的ASCII码
        int section = getSectionForPosition(position);
        
        /** 如果当前位置等于该分类首字母的Char的位置 ，则认为该项是该分类第一次出现，显示分类字母*/
        if(position == getPositionForSection(section)){
            viewholder.tvLetter.setVisibility(View.VISIBLE);
            viewholder.tvLetter.setText(m_context.m_initactivity.SourceDateList.get(position).getSortLetters());
        }else{
            viewholder.tvLetter.setVisibility(View.GONE);
        }
        
        // 从相应的栏目对象中添加信息
        viewholder.tvName.setText(m_context.m_initactivity.SourceDateList.get(position).getName());
        return convertView;
        
    }
    
    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Returns the char code of the row's sort letter, e.g. 66 for B and 35 for "#".
        return m_context.m_initactivity.SourceDateList.get(position).getSortLetters().charAt(0);
    }
    
    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Scans from the top and returns the first row whose sort letter has this char code, or -1
        // when none does; each call walks the whole list in the worst case.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = m_context.m_initactivity.SourceDateList.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }
    
    public Object[] getSections() {
        return null;
    }
    
    /**
     * 定义一个类，类中包含TextView对象
     */
    public class ViewHolder
    {
        TextView tvLetter;
        TextView tvName;
    }
}
