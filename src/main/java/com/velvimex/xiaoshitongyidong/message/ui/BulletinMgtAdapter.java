package com.velvimex.xiaoshitongyidong.message.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.util.TimerUtil;
import com.velvimex.xiaoshitongyidong.message.module.PushMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists PushMsg entries with a type icon, type description, title, date and unread marker.
 */
public class BulletinMgtAdapter extends BaseAdapter {
    /**
     * Menu.FIRST is 1, so delete is 1 and scan is 2; other items on the same menu must avoid these
     * ids.
     */
    public static final int MENU_DEL_ID 	  	= 	Menu.FIRST;		// 删除
    public static final int MENU_SCAN_ID 	    = 	Menu.FIRST + 1;
    
    private List<PushMsg> mItemDataList = null;						// 数据集
    private LayoutInflater mListContainer = null;  					// 视图容器
    private Context mContext = null;

    /**
     * With a non-null context the list starts empty rather than null; a null context leaves every
     * field null.
     */
    public BulletinMgtAdapter(Context context) {
        if (context != null) {
        	mListContainer = LayoutInflater.from(context);
        	mContext = context;
            mItemDataList = new ArrayList<PushMsg>();
        }
    }
    
    /**
     * Replaces the list by reference; null is allowed and counts as zero rows.
     */
    public void setBullentinList(List<PushMsg> bullentinList) {
        mItemDataList = bullentinList;
    }
    
    @Override
    public int getCount() {
        return (null != mItemDataList) ? mItemDataList.size() : 0;
    }

    @Override
    public Object getItem(int location) {
        Object object = null;
        if (mItemDataList != null && !mItemDataList.isEmpty()) {
            // Out-of-range positions give null, and setViewHolder then leaves the row untouched.
            if (location >= 0 && location < mItemDataList.size()) {
                object = mItemDataList.get(location);
            }
        }
        
        return object;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;      
        if (convertView == null) {
        	viewHolder = new ViewHolder();    
            convertView = mListContainer.inflate(R.layout.adapter_bullentin_list, null);
            viewHolder.mItemRyt = (RelativeLayout) convertView.findViewById(R.id.item_bulletin_ryt);
            viewHolder.bullentinIconIv = (ImageView)convertView.findViewById(R.id.bulletin_icon_iv);
            viewHolder.bullentinTypeTv = (TextView)convertView.findViewById(R.id.bullentin_type_describe_tv);
            viewHolder.bullentinTitleTv = (TextView)convertView.findViewById(R.id.bulletin_content_tv);
            viewHolder.bullentinTimeTv = (TextView)convertView.findViewById(R.id.bullent_time_tv);
            viewHolder.unReadTv = (TextView)convertView.findViewById(R.id.unread_count_iv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        
        setViewHolder(position, viewHolder);
        
        return convertView;
    }
    
    private void setViewHolder(int position, ViewHolder viewHolder) {
        PushMsg bullentin = (PushMsg)getItem(position);
        if (bullentin != null) {
	        	// Comparing from the constant side lets a null type fall through without an
	        	// exception; an unknown type keeps the icon a recycled row already had.
	        	if("PM".equalsIgnoreCase(bullentin.getType())){
	        		viewHolder.bullentinIconIv.setImageResource(R.drawable.platform_bullentin_icon);
	        	}else if("SM".equalsIgnoreCase(bullentin.getType())){
	        		viewHolder.bullentinIconIv.setImageResource(R.drawable.system_bullentin_icon);
	        	}else if("AM".equalsIgnoreCase(bullentin.getType())){
	        		viewHolder.bullentinIconIv.setImageResource(R.drawable.alarm_bullentin_icon);
	        	}
        	
            viewHolder.bullentinTypeTv.setText(bullentin.getTypeDescribe());
            // A null or empty title leaves whatever text a recycled row already showed.
            if(null != bullentin.getTitle() && !bullentin.getTitle().equals("")){
            	viewHolder.bullentinTitleTv.setText(bullentin.getTitle());
            }
            
            String time = TimerUtil.getTime_FormatTime_MMDD(bullentin.getCreateTime(), mContext);
            viewHolder.bullentinTimeTv.setText(time);
            
            // isChecked marks the item as read; both branches set visibility, so a recycled row
            // never keeps the old state.
            if (bullentin.isChecked()) {
            	viewHolder.unReadTv.setVisibility(View.GONE);
            }else {
            	viewHolder.unReadTv.setVisibility(View.VISIBLE);
            }
        }
    }
    
    public static class ViewHolder {
        public TextView bullentinTypeTv;
        public TextView bullentinTitleTv;
	    public TextView bullentinTimeTv;
	    public RelativeLayout mItemRyt;
	    public ImageView bullentinIconIv;
	    public TextView unReadTv;
	}
}
