/*
 * Feeds a list view of demo cameras, one row per camera showing its name. A tap on a row goes to
 * the hosting context when that context implements ClickListener. The adapter keeps its own copy
 * of the list from setCameraList, so later changes to the caller's list show only after another
 * call.
 */
package com.velvimex.xiaoshitongyidong.demo.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.demo.control.DemoCameraCtrl;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 演示摄像机列表适配器
 */
public class DemoCameraAdapter extends BaseAdapter {

    /**
     * 摄像机点击监听
     */
    public interface ClickListener {
        /**
         * reserve is always 0 when called from this adapter.
         */
        void onClickListener(DemoCameraCtrl.DemoCamera camera, int reserve);
    }

    private final Context mContext;
    private final ClickListener mClickListener;
    private final List<DemoCameraCtrl.DemoCamera> mCameraList = new ArrayList<DemoCameraCtrl.DemoCamera>();

    /**
     * @param context 界面，同时实现 {@link ClickListener}
     */
    public DemoCameraAdapter(Context context) {
        mContext = context;
        // If the context does not implement ClickListener, taps on rows do nothing.
        mClickListener = (context instanceof ClickListener) ? (ClickListener) context : null;
    }

    /**
     * 更新列表，null 清空
     */
    public void setCameraList(LinkedList<DemoCameraCtrl.DemoCamera> cameraList) {
        // The copy is cleared first, so a null list leaves the view empty rather than showing old
        // rows.
        mCameraList.clear();
        if (null != cameraList) {
            mCameraList.addAll(cameraList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCameraList.size();
    }

    @Override
    public DemoCameraCtrl.DemoCamera getItem(int position) {
        return mCameraList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across setCameraList calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (null == view) {
            // Inflated only when no recycled row is offered. Passing parent with attachToRoot
            // false applies its layout params without adding the row twice.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_demo_camera, parent, false);
        }
        final DemoCameraCtrl.DemoCamera camera = getItem(position);
        TextView nameTv = (TextView) view.findViewById(R.id.demo_camera_name_tv);
        nameTv.setText(camera.getName());
        // The listener is set again on each bind, so a recycled row reports the camera now at its
        // position, not the one it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mClickListener) {
                    mClickListener.onClickListener(camera, 0);
                }
            }
        });
        return view;
    }
}
