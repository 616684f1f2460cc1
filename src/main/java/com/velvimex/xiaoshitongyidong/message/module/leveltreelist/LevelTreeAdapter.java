/*
 * Renders each notice level node as a row with an icon, a name and a checkbox. It builds on
 * TreeListViewAdapter, which supplies the inflater used here. The node's privilege decides how the
 * checkbox behaves: 0 gives it a separate drawable and blocks toggling, and 2 makes it clickable.
 * A click toggles the node's selection through TreeHelper.setCheckedState and then refreshes the
 * list, so every row redraws its checkbox from its node's isSelected value.
 */
package com.velvimex.xiaoshitongyidong.message.module.leveltreelist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.util.CLog;

import java.util.List;

public class LevelTreeAdapter<T> extends TreeListViewAdapter<T> {
    private static final String TAG = "LevelTreeAdapter";

    public LevelTreeAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException
    {
        super(mTree, context, datas, defaultExpandLevel);
    }

    @Override
    public View getConvertView(final LevelListItemData nodetemp, int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = null;
        // A recycled row last used for a no-privilege node is thrown away and inflated again when
        // this node has privilege. The no-privilege drawable set below is never set back, so
        // without this a privileged row would show the wrong checkbox.
        if (convertView == null
                || (((ViewHolder) convertView.getTag()).noPrivilege && nodetemp.getPrivilege() != 0))
        {
            convertView = mInflater.inflate(R.layout.level_list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView
                    .findViewById(R.id.level_icon);
            viewHolder.text = (TextView) convertView
                    .findViewById(R.id.level_name);
            viewHolder.checkbox = (CheckBox) convertView
                    .findViewById(R.id.checkBox);
            convertView.setTag(viewHolder);
        } else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // An icon value of -1 means the node has no icon. INVISIBLE, unlike GONE, keeps the icon's
        // space so names stay aligned across rows.
        if (nodetemp.getIcon() == -1)
        {
            viewHolder.icon.setVisibility(View.INVISIBLE);
        } else
        {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.icon.setImageResource(nodetemp.getIcon());
        }

        // For privilege values other than 0 and 2, the checkbox keeps whatever clickable state the
        // reused or newly inflated view already had.
        if(nodetemp.getPrivilege() == 0){//no privilege
            viewHolder.checkbox.setClickable(false);
            viewHolder.checkbox.setButtonDrawable(R.drawable.checkbox_style_no);
            viewHolder.noPrivilege = true;
        }else if(nodetemp.getPrivilege() == 2){
            viewHolder.checkbox.setClickable(true);
        }

        if(nodetemp.isSelected()){
            viewHolder.checkbox.setChecked(true);
        }else{
            viewHolder.checkbox.setChecked(false);
        }

        viewHolder.text.setText(nodetemp.getName());

        // A new listener is attached on every bind because it captures this row's node; a reused
        // view would otherwise toggle the node it was first bound to.
        viewHolder.checkbox.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                CLog.d(TAG,"checkbox setOnClickListener isSelected="+nodetemp.isSelected()+",name="+nodetemp.getName());
                // setOnClickListener makes a view clickable again, which undoes the
                // setClickable(false) above. This privilege test is therefore what actually blocks
                // toggling for nodes with privilege 0.
                if(nodetemp.getPrivilege() == 0){//no privilege
                    CLog.d(TAG,"checkbox no Privilege");
                }else{
                    if(nodetemp.isSelected()){
                        TreeHelper.setCheckedState(nodetemp,false);
                    }else{
                        TreeHelper.setCheckedState(nodetemp,true);
                    }

                    // Redraws every visible row so each checkbox re-reads its node's isSelected
                    // after the state change.
                    notifyDataSetChanged();
                }
            }
        });

        return convertView;
    }

    /**
     * noPrivilege records that this holder's checkbox was given the no-privilege drawable; the
     * recycling test at the top of getConvertView reads it.
     */
    private final class ViewHolder
    {
        ImageView icon;
        TextView text;
        CheckBox checkbox;
        boolean noPrivilege;
    }


}
