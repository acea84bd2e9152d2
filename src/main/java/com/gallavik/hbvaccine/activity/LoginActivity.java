/*
 * Collects a user name and password and sends them in a "c.login" request, along with the device
 * brand, model, OS version and login time. On success it stores the returned user profile in
 * MyApplication and opens MainActivity. getPhoneInfo fills the device fields. onClick validates
 * the input and sends the request through MyCallBack, which routes empty replies to
 * processNoDataResult and the rest to processSuccessResult. The remember-me checkbox state is
 * written to the "HbVaccine" preferences, and the back key must be pressed twice within two
 * seconds to end the process.
 */
package com.gallavik.hbvaccine.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallavik.baselibrary.tools.JSONTool;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.application.MyApplication;
import com.gallavik.hbvaccine.application.MyConstant;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 登陆页面
 *
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_username;
    private ImageView iv_username_empty;///*清空用户名按钮*/
    private EditText et_password;
    private ImageView iv_password_empty;
    private CheckBox cb_remeber;
    private TextView tv_login;
    private TextView tv_register;
    private TextView tv_find_password;

    private String userName;
    private String password;
    /**
     * Private "HbVaccine" preferences opened in initView; the only key written here is the boolean
     * "checked".
     */
    private SharedPreferences sp;
    /**
     * Time of the last back press, in milliseconds. It starts at 0, so the first press always
     * lands outside the two-second window and only shows the hint.
     */
    private long mExitTime;
    private String mobileBrand;
    private String phoneModel;
    private String sysVersion;
    private String loginTime;
    private String sdkVersion;
    private String phineId;//手机唯一标识号
    private static final int REQUEST_CODE_ASK_CALL_PHONE = 120;
    private String imsi;
    private String phoneNumer;
    private String serviceName;


    @Override
    protected void initView() {
        super.initView();
        changeStatusBar();
        setContentView(R.layout.activity_login);

        et_username = (EditText) findViewById(R.id.et_username);
        iv_username_empty = (ImageView) findViewById(R.id.iv_username_empty);
        et_password = (EditText) findViewById(R.id.et_password);
        iv_password_empty = (ImageView) findViewById(R.id.iv_password_empty);
        cb_remeber = (CheckBox) findViewById(R.id.cb_remeber);
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_find_password = (TextView) findViewById(R.id.tv_find_password);

        sp = getSharedPreferences("HbVaccine", Context.MODE_PRIVATE);
            getPhoneInfo();
    }

    /**
     * Reads device details from android.os.Build and stamps loginTime with the current moment.
     * onClick calls it again so the time sent is the moment of login, not when the screen opened.
     */
    private void getPhoneInfo() {
        //拿到手机信息
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        //手机品牌
        mobileBrand = android.os.Build.BRAND;
        //手机型号
        phoneModel = android.os.Build.MODEL;
        //android系统提供的开发包的API版本
        sdkVersion = android.os.Build.VERSION.SDK;
        //系统版本号
        sysVersion = android.os.Build.VERSION.RELEASE;
        // Year-first, 24-hour pattern with zero-padded fields; the string is sent as a_loginTime.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        loginTime = formatter.format(curDate);


    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        /*点击清空用户名按钮*/
        iv_username_empty.setOnClickListener(this);
        /*点击清空密码按钮*/
        iv_password_empty.setOnClickListener(this);
        /*点击登陆*/
        tv_login.setOnClickListener(this);
        /*点击注册*/
        tv_register.setOnClickListener(this);
        /*点击找回密码*/
        tv_find_password.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                map.clear();
                // Both values are trimmed, so input made only of spaces counts as empty and is
                // rejected below.
                userName = et_username.getText().toString().trim();
                password = et_password.getText().toString().trim();
                // The user name is checked before the password, so only one toast appears even
                // when both are blank.
                if (TextUtils.isEmpty(userName)) {
                    showShortToast("账号不能为空");
                } else if (TextUtils.isEmpty(password)) {
                    showShortToast("用户密码不能为空");
                } else {
                    getPhoneInfo();
                    map.put("api_method", "c.login");
                    map.put("a_name", userName);
                    map.put("a_pwd", password);
                    map.put("a_phoneBrand",mobileBrand);
                    map.put("a_phoneModel",phoneModel);
                    map.put("a_sysVersion",sysVersion);
                    map.put("a_loginTime",loginTime);
                    // Uses its own MyCallBack so the reply is checked for emptiness before
                    // processSuccessResult parses it.
                    getServer(MyConstant.LOGIN_IP, map, false,new MyCallBack());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void processSuccessResult(String res) {
        // If the reply cannot be parsed into an object, nothing happens: no toast and no
        // navigation.
        JSONObject object = JSONTool.parseFromJson(res);
        if(object!=null){
            String status=JSONTool.getJsonString(object,"result");
            // Only the exact string "success" logs in; a missing or different result shows the
            // error toast.
            if(status!=null&&status.equals("success")){

                String   a_id=JSONTool.getJsonString(object,"a_id");
                String a_realname =JSONTool.getJsonString(object,"a_realname");
                String a_phone =JSONTool.getJsonString(object,"a_phone");
                String admin_role_name =JSONTool.getJsonString(object,"a_rolename");
                String a_degree =JSONTool.getJsonString(object,"a_degree");//角色级别
                String a_addressId =JSONTool.getJsonString(object,"a_addressId");//地区Id

                // Saves true or false on every success, so an unchecked box overwrites an earlier
                // true.
                if (cb_remeber.isChecked()){//记录状态
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putBoolean("checked",true);
                    edit.commit();
                }else {

                    SharedPreferences.Editor edit = sp.edit();
                    edit.putBoolean("checked",false);
                    edit.commit();
                }

                // Degree "1" is kept only when the role name is "防疫员"; any other role with degree
                // "1" is stored as "6". MainActivity then shows SelfImmuneFragment instead of
                // FangyiyuanFragment. Every other degree, including null, is stored unchanged.
                if (a_degree!=null&&"1".equals(a_degree)){

                    if ("防疫员".equals(admin_role_name)){

                        MyApplication.getInstance().setUserDegree(a_degree);
                    }else {

                        MyApplication.getInstance().setUserDegree("6");
                    }
                }else{
                    MyApplication.getInstance().setUserDegree(a_degree);
                }

                showShortToast("登录成功");
                MyApplication.getInstance().setUserId(a_id);
                // The nickname holds the typed login name, while userName receives the real name
                // returned by the server.
                MyApplication.getInstance().setNickName(userName);
                MyApplication.getInstance().setUserPwd(password);
                MyApplication.getInstance().setUserName(a_realname);
                MyApplication.getInstance().setUserPhone(a_phone);
                MyApplication.getInstance().setUserRoleName(admin_role_name);
                MyApplication.getInstance().setUserAddressId(a_addressId);

                Intent intent = new Intent(LoginActivity.this,MainActivity.class);
                startActivity(intent);
                // Finishing removes the login screen, so pressing back in MainActivity does not
                // return here.
                finish();

            } else {
                showShortToast("用户名或密码错误，请重新登录！");
            }

        }

    }
    //按两次退出程序
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            // Example: a press at 10000 ms shows the hint and records 10000; a second press at
            // 11500 ms is 1500 ms later, at or under 2000, so the process is killed.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                showShortToast("再按一次退出程序");
                mExitTime = System.currentTimeMillis();
            } else {
                // Kills the whole process rather than just finishing this activity.
                int pid = android.os.Process.myPid();
                if (pid != 0) {
                    android.os.Process.killProcess(pid);
                }
            }
            // The back key is consumed in both branches, so the default back action never runs on
            // this screen.
            handled = true;
        } else {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    private class MyCallBack extends BaseCallBack{

        @Override
        public void onResponse(String response) {
            // A null or empty-string reply goes to processNoDataResult and never reaches JSON
            // parsing.
            if(response==null||"".equals(response)){
                processNoDataResult();
            }else{
                processSuccessResult(response);
            }
        }
    }

}
