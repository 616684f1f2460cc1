/*
 * Backs a list of lines, where each row shows a line's name and a selection icon that is checked
 * when the line's lineID equals the selected id held in mLineId. getView gives each row a
 * background chosen by its place in the list (single, first, last or middle). It also tags the
 * icon with the row's position, so a tap on the icon reaches onClick and is passed to the
 * registered callback as that position. setLineSelect swaps the selected id and redraws every row,
 * and setLineAdapterCallBack has to be called before any icon is tapped, since onClick calls the
 * callback directly.
 */
package com.velvimex.xiaoshitongyidong.setting.line.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikvision.vmsnetsdk.LineInfo;
import com.velvimex.xiaoshitongyidong.R;

import java.util.List;

/**
 * 线路列表布局
 */
public class LineAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Rows shown, in list order; while null, getCount reports zero rows and getView draws nothing.
     */
    private List<LineInfo> mLineList = null;
    private LayoutInflater mListContainer = null;
    /**
     * lineID of the selected line, compared with each row's LineInfo.lineID to pick the checked or
     * unchecked icon.
     */
    private int mLineId = -1;

    /**
     * Told the list position of the row whose select icon was tapped, as read back from the icon's
     * tag.
     */
    public interface LineAdapterCallBack
    {
        public void messageCallback(int position);
    }

    private LineAdapterCallBack mLineAdapterCallBack = null;

    public LineAdapter(Context context, List<LineInfo> lineList, int lineId)
    {
        mLineList = lineList;
        mListContainer = LayoutInflater.from(context);
        mLineId = lineId;
    }

    public int getCount()
    {
        return (mLineList != null ? mLineList.size() : 0);
    }

    public Object getItem(int position)
    {
        return null;
    }

    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is only kept for newly inflated rows; for a recycled row it is replaced
        // by the holder stored in the view's tag.
        ViewHolder viewHolder = new ViewHolder();
        if (mLineList != null)
        {
            LineInfo data = mLineList.get(position);
            if (convertView == null)
            {
                convertView = mListContainer.inflate(R.layout.line_list_item, null);
                // The background is set on every call, new or recycled, because a recycled view
                // may have sat at another position; with 3 rows, position 0 gets the first-item
                // drawable, 2 the last-item one and 1 the middle one, while a 1-row list always
                // gets the single-item drawable.
                if (mLineList.size() == 1)
                {
                    convertView.setBackgroundResource(R.drawable.camera_list_single_item_selector);
                }
                else if ((position == 0) && (mLineList.size() != 1))
                {
                    convertView.setBackgroundResource(R.drawable.camera_list_first_item_selector);
                }
                else if ((position == mLineList.size() -1) && (mLineList.size() != 1))
                {
                    convertView.setBackgroundResource(R.drawable.camera_list_last_item_selector);
                }
                else
                {
                    convertView.setBackgroundResource(R.drawable.camera_list_item_selector);
                }
                viewHolder.lineName = (TextView) convertView.findViewById(R.id.line_name_txt);
                viewHolder.selectIcon = (ImageView) convertView.findViewById(R.id.select_icon);
                viewHolder.selectIcon.setOnClickListener(this);
                // The position tag is what onClick passes to the callback, so it must match this
                // row.
                viewHolder.selectIcon.setTag(position);
                convertView.setTag(viewHolder);
            }
            else
            {
                if (mLineList.size() == 1)
                {
                    convertView.setBackgroundResource(R.drawable.camera_list_single_item_selector);
                }
                else if ((position == 0) && (mLineList.size() != 1))
                {
                    convertView.setBackgroundResource(R.drawable.camera_list_first_item_selector);
                }
                else if ((position == mLineList.size() -1) && (mLineList.size() != 1))
                {
                    convertView.setBackgroundResource(R.drawable.camera_list_last_item_selector);
                }
                else
                {
                    convertView.setBackgroundResource(R.drawable.camera_list_item_selector);
                }
                viewHolder = (ViewHolder) convertView.getTag();
                // A recycled icon still carries its old row's position, so the tag is rewritten
                // here before the row is shown.
                viewHolder.selectIcon.setTag(position);
            }
            if (data != null)
            {
                viewHolder.lineName.setText(data.lineName);
                // Exactly the rows whose lineID equals mLineId get the checked drawable; all
                // others are reset to unchecked, which also clears a recycled row's old state.
                if (data.lineID == mLineId)
                {
                    viewHolder.selectIcon.setImageResource(R.drawable.playback_search_box_sel);
                }
                else
                {
                    viewHolder.selectIcon.setImageResource(R.drawable.playback_search_box);
                }

            }
        }

        return convertView;
    }

    public final class ViewHolder
    {
        TextView lineName;
        ImageView selectIcon;
    }

    public void setLineSelect(int lineID)
    {
        mLineId = lineID;
        // Changing the id alone redraws nothing; the notify makes the list call getView again so
        // the icons follow the new selection.
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The tag was set as an int position in getView, so the cast gives back that row's index.
        mLineAdapterCallBack.messageCallback((Integer)v.getTag());
    }

    public void setLineAdapterCallBack(LineAdapterCallBack l)
    {
        mLineAdapterCallBack = l;
    }
}
