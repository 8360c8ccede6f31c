/*
 * Renames the device whose ID is held in GlobalBill.m_stringRenameDeviceID, which must be set
 * before this screen is created because onCreate, onResume and renameDevice all read it. onResume
 * lists the cached family entries bound to that device in a head-portrait grid. A click on finish
 * validates the nickname and runs UpdateDeviceInfoForPhone on a new thread through RxJava.
 * handleRenameDevice then, on the main thread, patches the cached family and device strings on
 * success and returns to the family circle via EventBus. Taps outside a focused EditText hide the
 * soft keyboard, and onDestroy drops the pending subscription.
 */
package com.selvinex.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvinex.field.Field;
import com.selvinex.mobilebindinterface.UpdateDeviceInfoForPhone;
import com.selvinex.parameter.ReturnMessage;
import com.selvinex.ssq.R;
import com.selvinex.util.FirstEvent;
import com.selvinex.util.GlobalBill;
import com.selvinex.util.GridViewForListView;
import com.selvinex.view.adapter.BindedUsersHeadPortraitAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeviceRenameActivity extends Activity
{
    /**
     * Holds the latest rename call so onDestroy can unsubscribe it. A second click replaces it
     * without unsubscribing the first.
     */
    private Subscription m_subscription;

    /**
     * Activity组件创建时执行
     *
     * @param savedInstanceState 如果Activity组件重建此参数就是最近一次销毁时的事件消息，否则为null
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_rename);

        // 获取控件
        final TextView tViewBindCode = (TextView) findViewById(R.id.tview_device_rename_bind_code);
        ImageView iViewDevicRenameBack = (ImageView) findViewById(R.id.iview_device_rename_back);
        ImageView iViewRenameFinish = (ImageView) findViewById(R.id.iview_device_rename_finish);

        // Shows the ID of the device being renamed.
        tViewBindCode.setText(GlobalBill.m_stringRenameDeviceID);
        //返回上一页
        iViewDevicRenameBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                EventBus.getDefault().post(new FirstEvent("gotoFamilyCircle"));
            }
        });

        //点击完成，对终端进行起名
        iViewRenameFinish.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //隐藏输入法键盘
                try
                {
                    // Exceptions while hiding the keyboard are swallowed so the rename still
                    // proceeds.
                    View view = DeviceRenameActivity.this.getCurrentFocus();
                    if (view != null)
                    {
                        IBinder token = view.getWindowToken();
                        HideSoftInput(token);
                    }
                }
                catch (Exception ex)
                {
                }
                EditText etextDeviceNickname = (EditText) findViewById(R.id.etext_renamed_device_nickname);
                String stringDeviceNickName = etextDeviceNickname.getText().toString().trim();
                // Besides empty text, the literal word null is rejected as a name.
                if (stringDeviceNickName == null || stringDeviceNickName.isEmpty() || "null".equals(stringDeviceNickName))
                {
                    GlobalBill.displayPromptMessage("请输入合法的终端名称");
                }
                else
                {
                    GlobalBill.displayProgressMessage("正在给终端起名", "请稍等！");
                    observableAsRenameDevice(stringDeviceNickName);
                }
            }
        });
    }

    //对终端进行起名
    private void observableAsRenameDevice(final String deviceName)
    {
        // Same pattern as the bind request: the work runs on a new thread and the result arrives
        // on the main thread. Nothing is sent unless GlobalBill.isNetworkConnected reports a
        // connection; otherwise a prompt replaces the progress. An exception counts as a failed
        // rename.
        if (GlobalBill.isNetworkConnected(getApplicationContext()))
        {
            m_subscription = Observable.create(new Observable.OnSubscribe<Integer>()
            {
                @Override
                public void call(Subscriber<? super Integer> subscriber)
                {
                    // Skips the server call when the subscriber has already unsubscribed by the
                    // time the work starts.
                    if (!subscriber.isUnsubscribed())
                    {
                        try
                        {
                            int result = renameDevice(deviceName);
                            subscriber.onNext(result);
                            subscriber.onCompleted();
                        }
                        catch (Exception e)
                        {
                            subscriber.onError(e);
                        }
                    }
                }
            })
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Integer>()
                    {
                        @Override
                        public void onCompleted()
                        {
                        }

                        @Override
                        public void onError(Throwable e)
                        {
                            // -1 is passed for any error because handleRenameDevice treats only 0
                            // as success.
                            handleRenameDevice(-1, deviceName);
                        }

                        @Override
                        public void onNext(Integer result)
                        {
                            handleRenameDevice(result, deviceName);
                        }
                    });
        }
        else
        {
            GlobalBill.displayPromptMessage("请打开网络连接");
        }
    }

    /**
     * Blocks on the background thread. The phone number is read from GlobalBill.m_user, and the
     * service return code is passed through unchanged, with 0 taken as success by
     * handleRenameDevice.
     */
    public int renameDevice(String deviceName)
    {
        // 创建字段
        Field fieldPhoneNumber = new Field("phoneNumber", GlobalBill.m_user.getFieldValue("phoneNumber"));
        // 创建返回对象
        ReturnMessage msg = new ReturnMessage();
        // 调用服务接口：更新终端信息
        UpdateDeviceInfoForPhone updateDeviceInfoForPhone = new UpdateDeviceInfoForPhone(fieldPhoneNumber, GlobalBill.m_stringRenameDeviceID, deviceName);
        int returnResult = updateDeviceInfoForPhone.call(msg);
        return returnResult;
    }

    //处理给终端起名请求
    public void handleRenameDevice(int result, String deviceName)
    {
        if (result == 0)
        {
            // The cached lists are patched only on success, and this happens before the navigation
            // event is posted.
            updateDeviceNickname(GlobalBill.m_stringRenameDeviceID, deviceName);
            GlobalBill.displayPromptMessage("给终端起名成功");
            //返回家庭圈页
            EventBus.getDefault().post(new FirstEvent("gotoFamilyCircle"));
        }
        else
        {
            GlobalBill.displayPromptMessage("给终端起名失败");
        }
    }

    /**
     * Patches cached ';'-separated strings in place. Family entries carry the device ID in part 5
     * and the nickname in part 4, while device entries carry the ID in part 0 and the name in part
     * 1. Semicolons are stripped from the new name so later splits keep their positions. Example:
     * family entry "a;b;c;d;Old;123;g;h" with ID 123 and name "My;Pad" becomes
     * "a;b;c;d;MyPad;123;g;h". Every entry with the same ID is updated, not only the first.
     */
    public void updateDeviceNickname(String deviceid, String devicemsg)
    {
        // 本地变量
        int length = GlobalBill.m_listFamily.size();
        int devicelength;
        if (length > 0)
        {
            for (int k = 0; k < length; k++)
            {
                // Every family entry must split into at least six parts for this test, and a
                // matched one into at least eight. Parts beyond the eighth are dropped by the
                // rebuild.
                if (deviceid.equals(GlobalBill.m_listFamily.get(k).split(";")[5]))
                {
                    // 用新的终端名称替换第5个字段，其余字段不变
                    GlobalBill.m_listFamily.set(k, GlobalBill.m_listFamily.get(k).split(";")[0] + ";" + GlobalBill.m_listFamily.get(k).split(";")[1] + ";" + GlobalBill.m_listFamily.get(k).split(";")[2] + ";" + GlobalBill.m_listFamily.get(k).split(";")[3] + ";" + devicemsg.replaceAll(";", "") + ";" + GlobalBill.m_listFamily.get(k).split(";")[5] + ";" + GlobalBill.m_listFamily.get(k).split(";")[6] + ";" + GlobalBill.m_listFamily.get(k).split(";")[7]);
                }
            }
        }
        devicelength = GlobalBill.m_listDevice.size();
        if (devicelength > 0)
        {
            for (int j = 0; j < devicelength; j++)
            {
                if (deviceid.equals(GlobalBill.m_listDevice.get(j).split(";")[0]))
                {
                    // A matched device entry is rebuilt as exactly ID;name, so any parts after the
                    // name are dropped. Example: "123;Old" becomes "123;MyPad".
                    GlobalBill.m_listDevice.set(j, GlobalBill.m_listDevice.get(j).split(";")[0] + ";" + devicemsg.replaceAll(";", ""));
                }
            }
        }
    }

    /**
     * 重写活动对象事件分发方法，用于捕获活动对象中是否有触摸事件
     *
     * @param ev 触摸事件
     * @return 是否处理后续事件或消息传递
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Tested only on ACTION_DOWN. The event is always passed on afterwards, so the views still
        // receive it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            View v = getCurrentFocus();
            if (isHideInput(v, ev))
            {
                IBinder token = v.getWindowToken();
                HideSoftInput(token);
            }
        }

        // 必须要有这些代码，才能让控件得到触摸事件
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断是否需要隐藏输入法键盘
     */
    private boolean isHideInput(View v, MotionEvent ev)
    {
        // 本地变量
        boolean bhide = false;

        // Returns true only when an EditText has focus and the touch falls outside its bounds in
        // the window. Touches exactly on an edge count as outside.
        if (v != null && (v instanceof EditText))
        {
            int[] l =
                    {
                            0, 0
                    };
            // 获取控件的位置
            v.getLocationInWindow(l);

            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // 事件触发坐标在控件范围之内则不隐藏输入法键盘，否则就隐藏
            bhide = !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom);
        }

        return bhide;
    }

    /**
     * 隐藏输入法键盘
     */
    private void HideSoftInput(IBinder token)
    {
        // Null tokens are ignored.
        if (token != null)
        {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onDestroy()
    {
        // Prevents a late result from calling handleRenameDevice, and so posting navigation, after
        // the activity is destroyed.
        if (m_subscription != null && !m_subscription.isUnsubscribed())
        {
            m_subscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Activity组件可被显示时执行
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        GlobalBill.m_intCurrentStep = 1;

        //显示被绑定的用户
        List<String> mytuList = new ArrayList<String>();
        // Rebuilds the grid on every show from family entries whose part 5 equals the device ID,
        // so each entry here must also split into at least six parts.
        int length = GlobalBill.m_listFamily.size();
        for (int i = 0; i < length; i++)
        {
            if (GlobalBill.m_stringRenameDeviceID.equals(GlobalBill.m_listFamily.get(i).split(";")[5]))
            {
                mytuList.add(GlobalBill.m_listFamily.get(i));
            }
        }
        // The adapter receives the grid view itself as well as the filtered list.
        BindedUsersHeadPortraitAdapter adapter = new BindedUsersHeadPortraitAdapter(
                DeviceRenameActivity.this, (GridViewForListView) findViewById(R.id.gview_rename_binded_user_head_portrait),
                mytuList);
        ((GridViewForListView) findViewById(R.id.gview_rename_binded_user_head_portrait)).setAdapter(adapter);
    }
}
