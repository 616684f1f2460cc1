/*
 * Feeds a list view with bulletin rows built from the PushMsgDetail list handed to
 * setBullentinList. getView inflates a row only when no recycled view is offered, caches the row's
 * child views in a ViewHolder kept as the view's tag, and then setViewHolder fills that holder
 * from the item at the position. getCount and getItem treat a null list as empty and an
 * out-of-range position as no item, so such a row keeps whatever its recycled view last showed.
 */
package com.velvimex.xiaoshitongyidong.message.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.base.util.TimerUtil;
import com.velvimex.xiaoshitongyidong.message.module.PushMsgDetail;

import java.util.List;

public class BulletinAdapter extends BaseAdapter{
    private static final String TAG = "BullentinAdapter";
    
    /**
     * Stays null when the constructor gets a null context, so getView needs the adapter to be
     * built with a real context.
     */
    private LayoutInflater mListContainer = null;  					// 视图容器
    private Context mContext = null;
    private List<PushMsgDetail> mItemDataList = null;
    
    public BulletinAdapter(Context context) {
        if (context != null) {
            mListContainer = LayoutInflater.from(context);
            mContext = context;
        }
    }
    
    /**
     * Only the reference is kept, not a copy; this method does not call notifyDataSetChanged, so a
     * view showing the list is not refreshed by it.
     */
    public void setBullentinList(List<PushMsgDetail> bulletinDetailList) {
        mItemDataList = bulletinDetailList;
    }
    
    @Override
    public int getCount() {
        int number = 0;
        // A missing list is logged as an error and counts as zero rows, the same as an empty one.
        if (null == mItemDataList) {
            CLog.e(TAG, "getCount mItemDataList == null");
        } else if (!mItemDataList.isEmpty()) {
            number = mItemDataList.size();
        }
        
        return number;
    }

    @Override
    public Object getItem(int location) {
        Object object = null;
        if (mItemDataList != null && !mItemDataList.isEmpty()) {
            // For a list of 3 items, positions 0 to 2 return an item; -1 or 3 return null.
            if (location >= 0 && location < mItemDataList.size()) {
                object = mItemDataList.get(location);
            }
        }
        
        return object;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so it moves with the item if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;      
        if (convertView == null) {
        	viewHolder = new ViewHolder();    
            // Inflating with a null parent means the root layout parameters of the row XML are not
            // applied by the list.
            convertView = mListContainer.inflate(R.layout.adapter_bulletin_list_item, null);
            viewHolder.mItemRyt = (RelativeLayout) convertView.findViewById(R.id.item_bulletin_ryt);
            viewHolder.bulletinIconIv = (ImageView)convertView.findViewById(R.id.bulletin_icon_iv);
            viewHolder.timeTitleTv = (TextView)convertView.findViewById(R.id.time_title_tv);
            viewHolder.newFlagIv = (ImageView)convertView.findViewById(R.id.new_bulletin_iv);
            viewHolder.bulletinTitleTv = (TextView)convertView.findViewById(R.id.bulletin_title_tv);
            viewHolder.bulletinTimeTv = (TextView)convertView.findViewById(R.id.bulletin_time_content_tv);
            viewHolder.bulletinContentTv = (TextView)convertView.findViewById(R.id.bulletin_content_tv);
            // The holder rides on the view so a recycled view skips every findViewById lookup.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        
        setViewHolder(position, viewHolder);
        
        return convertView;
    }
    
    private void setViewHolder(int position, ViewHolder viewHolder) {
        PushMsgDetail bullentinDetail = (PushMsgDetail)getItem(position);
        if (bullentinDetail != null) {
            // The type is matched ignoring case ("pm" also works); any other type sets no icon,
            // leaving the one from the recycled view.
            if (bullentinDetail.getType().equalsIgnoreCase("PM")) {
                viewHolder.bulletinIconIv.setImageResource(R.drawable.platform_bullentin_icon);
            } else if (bullentinDetail.getType().equalsIgnoreCase("SM")) {
                viewHolder.bulletinIconIv.setImageResource(R.drawable.system_bullentin_icon);
            }
            
            // The same creation time is shown twice: once in the short month-day-hour-minute form
            // for the header, once as a full date after the time_header prefix.
            String time = TimerUtil.getTime_FormatTime_MMDDHHMM(bullentinDetail.getCreateTime(), mContext);
            viewHolder.timeTitleTv.setText(time);
            
            viewHolder.bulletinTitleTv.setText(bullentinDetail.getTitle());
            viewHolder.bulletinContentTv.setText(bullentinDetail.getContent());
            
            time = TimerUtil.getTime_nnnnyydd(bullentinDetail.getCreateTime());
            String timeHeader = mContext.getString(R.string.time_header);
            time = timeHeader + time;
            viewHolder.bulletinTimeTv.setText(time);
            
        }
    }
    
	public static class ViewHolder {
        public TextView bulletinTitleTv;
	    public TextView timeTitleTv;
	    public TextView bulletinTimeTv;
	    public TextView bulletinContentTv;
	    public RelativeLayout mItemRyt;
	    public ImageView bulletinIconIv;
	    public ImageView newFlagIv;
	}
}
