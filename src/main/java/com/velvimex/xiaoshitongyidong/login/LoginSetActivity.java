/*
 * Lets the user view and change the login server address. The address lives in the UserInformation
 * held by GlobalApplication. onCreate reads the stored address before setUpView puts it into the
 * edit box. On save, an address that differs from the one shown at start resets the cached line
 * selection in LineInformation, so lines must be fetched again. Both buttons close the screen with
 * the same slide animation.
 */
package com.velvimex.xiaoshitongyidong.login;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.data.LineInformation;
import com.velvimex.xiaoshitongyidong.base.data.UserInformation;

public class LoginSetActivity extends BaseActivity implements View.OnClickListener {
    
    private static final String TAG="IpActivity";
    
    private ImageButton mBackImageButton = null;
    private ImageButton mSaveAddressImageButton = null;
    
    private GlobalApplication mGlobalApplication = null;
    private UserInformation mUserInformation = null;
    private EditText mAddressEdt = null;
    /**
     * mAddress holds the address shown when the screen opened. mCurrentAddress holds the trimmed
     * text read when Save is pressed.
     */
    private String mAddress = "";
    private String mCurrentAddress = "";
    private LineInformation mLineInformation = null;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_set);

		init();
		// This must follow init, because it reads mUserInformation, which init sets.
		getIpFromLocal();
		setUpView();
	}
	
    
    private void init(){
        mGlobalApplication = (GlobalApplication)getApplication();
        mUserInformation = getUserInformation();
        mLineInformation = getLineInformation();
    }
    
    private void getIpFromLocal(){
        if(mUserInformation != null){
            mAddress = mUserInformation.getServerAddress();
        }
    }
    
    
    /**
     * Returns null when the application object is missing or holds no line data.
     */
    private LineInformation getLineInformation(){
        LineInformation mTempInformation = null;
        if(mGlobalApplication == null){
            Log.e(TAG, "getLineInformation():: mLastInformation is null");
        }else{
            mTempInformation = mGlobalApplication.getLineInformation();
        }
        return mTempInformation;
    }
    
    
    private void setUpView(){
        mBackImageButton = (ImageButton) findViewById(R.id.backBtn);
        mBackImageButton.setOnClickListener(this);
        mSaveAddressImageButton = (ImageButton) findViewById(R.id.saveBtn);
        mSaveAddressImageButton.setOnClickListener(this);
        
        mAddressEdt = (EditText) findViewById(R.id.ipEdt);
        // The box shows an empty string when no user information was found.
        mAddressEdt.setText(mAddress);
    }
    
    /**
     * Returns null when there is no application object or it holds no user information.
     */
    public UserInformation getUserInformation(){
        UserInformation mUserInformation = null;
        if(mGlobalApplication != null){
            mUserInformation = mGlobalApplication.getUserInformation();
        }
        return mUserInformation;
    }
    

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.backBtn:
                goToLogin();
                break;
            case R.id.saveBtn:
                saveAddress();
                break;
            default:
                break;
        }
    }
    
    private void saveAddress(){
        // Surrounding spaces are dropped, so " host " is compared and stored as "host".
        mCurrentAddress = mAddressEdt.getText().toString().trim();
        if(mCurrentAddress == null){
            return;
        }
        // An empty box clears the stored server address.
        if(mCurrentAddress.equalsIgnoreCase("")){
        	mUserInformation.setServerAddress("");//设默认服务器地址为空
            finish();
        }
        
        // The comparison ignores case, so "Host" against "host" counts as unchanged and keeps the
        // line selection. Any other change sets the line id to -1 and drops the line list.
        if( (!mCurrentAddress.equalsIgnoreCase(mAddress)) && (mLineInformation != null)){
            mLineInformation.setLineId(-1);
            mLineInformation.setLineList(null);
        }
                
        if(mUserInformation != null){
            mUserInformation.setServerAddress(mCurrentAddress);
        }
        
        // This closes the screen with the same slide animation as the Back button.
        finish();
        
        overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
    }
    

    private void goToLogin(){
        finish();
        
        overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
    }
    
    public void myToast(int id) {
        // A new centred Toast is built on each call, unlike the reused Toast in LoginBaseActivity.
        android.widget.Toast toast = android.widget.Toast.makeText(this, getString(id), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

}
