package com.velvimex.xiaoshitongyidong.flow;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.data.LocalInformation;
import com.velvimex.xiaoshitongyidong.base.util.CLog;

import java.util.Calendar;
import java.util.Locale;

/**
 * 流量统计界面
 * Shows the video traffic counted over the mobile network by the live screens: this session,
 * today, this month and all time, as stored in LocalInformation.
 */
public class FlowActivity extends BaseActivity implements View.OnClickListener
{
    private static final String TAG = "FlowActivity";

    private ImageButton mBackBtn;
    private TextView mThisTimeText;
    private TextView mDayText;
    private TextView mMonthText;
    private TextView mHistoryText;

    private LocalInformation mLocalInformation;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow);

        GlobalApplication app = (GlobalApplication) getApplication();
        if (null != app)
        {
            mLocalInformation = app.getLocalInformation();
        }

        mBackBtn = (ImageButton) findViewById(R.id.flow_back_btn);
        mThisTimeText = (TextView) findViewById(R.id.flow_this_time_text);
        mDayText = (TextView) findViewById(R.id.flow_day_text);
        mMonthText = (TextView) findViewById(R.id.flow_month_text);
        mHistoryText = (TextView) findViewById(R.id.flow_history_text);
        mBackBtn.setOnClickListener(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        showFlow();
    }

    /**
     * The live screens keep the day of the last count as yyyyMMdd built with the zero-based
     * Calendar.MONTH, so today's key is built the same way. A day or month total stored on an
     * earlier day or month is shown as 0, because it no longer is today's or this month's.
     */
    private void showFlow()
    {
        long thisTime = 0L;
        long day = 0L;
        long month = 0L;
        long history = 0L;
        if (null == mLocalInformation)
        {
            CLog.e(TAG, "showFlow,mLocalInformation is null");
        }
        else
        {
            thisTime = mLocalInformation.getThisTimeFlow();
            history = mLocalInformation.getHistoryFlow();
            String date = mLocalInformation.getDate();
            Calendar cal = Calendar.getInstance();
            String today = String.format(Locale.US, "%04d%02d%02d", cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
            if (null != date && date.length() >= 6)
            {
                if (date.equals(today))
                {
                    day = mLocalInformation.getDayFlow();
                }
                if (date.substring(0, 6).equals(today.substring(0, 6)))
                {
                    month = mLocalInformation.getMonthFlow();
                }
            }
        }
        mThisTimeText.setText(formatFlow(thisTime));
        mDayText.setText(formatFlow(day));
        mMonthText.setText(formatFlow(month));
        mHistoryText.setText(formatFlow(history));
    }

    /**
     * Bytes as B, KB, MB or GB (1024 steps), two decimals above bytes.
     */
    private String formatFlow(long bytes)
    {
        if (bytes < 1024L)
        {
            return bytes + " B";
        }
        double value = bytes;
        String[] units = {"KB", "MB", "GB"};
        int i = -1;
        while (value >= 1024.0 && i < units.length - 1)
        {
            value = value / 1024.0;
            i++;
        }
        return String.format(Locale.US, "%.2f %s", value, units[i]);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.flow_back_btn:
                finish();
                break;
            default:
                break;
        }
    }
}
