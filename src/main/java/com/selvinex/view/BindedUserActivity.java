/*
 * Lets the user request binding to a device by a numeric code, either typed in or carried over
 * from HomeActivity.codenum. A click validates the code, shows a progress message and hands the
 * code to an RxJava chain. That chain runs the two server calls of bindDeviceRequest on a new
 * thread and passes the resulting code to handleBindDevice on the main thread for a prompt. The
 * current subscription is kept in a field so onDestroy can drop it. Navigation back or to the
 * scanner is done by posting FirstEvent strings to the default EventBus, and taps outside a
 * focused EditText hide the soft keyboard.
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
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.selvinex.field.Field;
import com.selvinex.mobilebindinterface.GetPhoneBindDeviceStatus;
import com.selvinex.mobilebindinterface.PhoneBindDevice;
import com.selvinex.parameter.ReturnMessage;
import com.selvinex.ssq.R;
import com.selvinex.util.FirstEvent;
import com.selvinex.util.GlobalBill;
import com.selvinex.view.adapter.BindedUserAdapter;

import de.greenrobot.event.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BindedUserActivity extends Activity
{
    /**
     * Only the latest request is held. Starting another request replaces it without unsubscribing
     * the earlier one.
     */
    private Subscription m_subscription;

    /**
     * Sends the bind request off the main thread and shows its result on the main thread. If
     * GlobalBill.isNetworkConnected does not report a connection, nothing is sent and a prompt
     * replaces the progress.
     */
    private void observableAsBindDeviceRequest(final String bindCode)
    {
        if (GlobalBill.isNetworkConnected(getApplicationContext()))
        {
            m_subscription = Observable.create(new Observable.OnSubscribe<Integer>()
            {
                @Override
                public void call(Subscriber<? super Integer> subscriber)
                {
                    // Skips the server calls when the subscriber has already unsubscribed by the
                    // time the work starts.
                    if (!subscriber.isUnsubscribed())
                    {
                        try
                        {
                            int result = bindDeviceRequest(bindCode);
                            subscriber.onNext(result);
                            subscriber.onCompleted();
                        }
                        catch (Exception e)
                        {
                            // A thrown exception reaches onError below, as a failed request.
                            subscriber.onError(e);
                        }
                    }
                }
            })
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Integer>()
                    {
                        // Left empty because the single result is fully handled in onNext.
                        @Override
                        public void onCompleted()
                        {
                        }

                        @Override
                        public void onError(Throwable e)
                        {
                            // Any error is shown as code 0, the same prompt as a refused bind.
                            handleBindDevice(0);
                        }

                        @Override
                        public void onNext(Integer result)
                        {
                            handleBindDevice(result);
                        }
                    });
        }
        else
        {
            GlobalBill.displayPromptMessage("请打开网络连接");
        }
    }

    /**
     * Runs on the background thread and blocks on two service calls. The bind status is checked
     * first, and PhoneBindDevice is called only when that check returns 0. The phone number comes
     * from GlobalBill.m_stringPhoneNumber. The same ReturnMessage is passed to both calls, but its
     * content is not read here.
     */
    public int bindDeviceRequest(String bindCode)
    {
        // Stays 1, meaning the request was sent, only when the status check and the bind call both
        // return 0.
        int resultCode = 1;

        // 创建字段
        Field fieldPhoneNumber = new Field("phoneNumber", GlobalBill.m_stringPhoneNumber);
        Field devieId = new Field("deviceID", bindCode);

        // 创建返回对象
        ReturnMessage msg = new ReturnMessage();
        GetPhoneBindDeviceStatus getPhoneBindDeviceStatus = new GetPhoneBindDeviceStatus(fieldPhoneNumber, devieId);
        int requestBandResult = getPhoneBindDeviceStatus.call(msg);
        if (requestBandResult == 0)
        {
            PhoneBindDevice phoneBindDevice = new PhoneBindDevice(fieldPhoneNumber, bindCode);
            int bindResult = phoneBindDevice.call(msg);
            if (bindResult != 0)
            {
                resultCode = 0;
            }
        }
        else
        {
            // Status codes are remapped for handleBindDevice: status 2 becomes 2, status 1 becomes
            // 3, and any other non-zero status, for example -1, becomes 0.
            if (2 == requestBandResult)
            {
                resultCode = 2;
            }
            else if (1 == requestBandResult)
            {
                resultCode = 3;
            }
            else
            {
                resultCode = 0;
            }
        }
        return resultCode;
    }

    /**
     * 处理绑定请求结果
     */
    public void handleBindDevice(int result)
    {
        // Codes outside 0 to 3 show no prompt at all.
        if (result == 0)
        {
            GlobalBill.displayPromptMessage("请求绑定失败");
        }
        else if (result == 1)
        {
            GlobalBill.displayPromptMessage("绑定请求已发出");
        }
        else if (result == 2)
        {
            GlobalBill.displayPromptMessage("已经申请过绑定");
        }
        else if (result == 3)
        {
            GlobalBill.displayPromptMessage("请勿重复发送绑定请求");
        }
    }

    /**
     * Activity组件创建时执行
     *
     * @param savedInstanceState 如果Activity组件重建此参数就是最近一次销毁时的事件消息，否则为null
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binded_user);

        final ImageView iViewBindedUserBack = (ImageView) findViewById(R.id.iview_binded_user_back);
        ImageView iViewBindRequest = (ImageView) findViewById(R.id.iview_bind_request);
        RelativeLayout rLayoutScanBindCode = (RelativeLayout) findViewById(R.id.rlayout_scan_bind_code);

        //返回上一页
        iViewBindedUserBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                EventBus.getDefault().post(new FirstEvent("gotoFamilyCircle"));
            }
        });

        //发出绑定请求
        iViewBindRequest.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //隐藏输入法键盘
                try
                {
                    // Keyboard hiding is best effort. Any exception is swallowed so the request
                    // below still runs.
                    View view = BindedUserActivity.this.getCurrentFocus();
                    if (view != null)
                    {
                        IBinder token = view.getWindowToken();
                        HideSoftInput(token);
                    }
                }
                catch (Exception ex)
                {
                }

                //获取用户输入的终端序号
                EditText eTextInputBindCode = (EditText) findViewById(R.id.etext_input_bind_code);
                String mynum = eTextInputBindCode.getText().toString().trim();
                // An empty entry does nothing and shows no prompt.
                if (!("".equals(mynum)))
                {
                    try
                    {
                        // Text that is not a whole number, or that exceeds the long range, throws
                        // and lands in the catch below with the same prompt as a small number.
                        // Example: "10000" is rejected and "10001" accepted, while "0012345"
                        // parses to 12345 and passes.
                        Long myvalue = Long.parseLong(mynum);
                        if (myvalue > 10000)
                        {
                            GlobalBill.displayProgressMessage("正在发出绑定请求", "请稍等！");
                            // The trimmed text, not the parsed number, is sent, so leading zeros
                            // reach the server unchanged.
                            observableAsBindDeviceRequest(mynum);
                        }
                        else
                        {
                            GlobalBill.displayPromptMessage("请输入合法的终端序号");
                        }
                    }
                    catch (Exception ex)
                    {
                        GlobalBill.displayPromptMessage("请输入合法的终端序号");
                    }
                }
            }
        });

        //扫码获取二维码
        rLayoutScanBindCode.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                EventBus.getDefault().post(new FirstEvent("gotoScanBindCode"));
            }
        });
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
        // Checked only on ACTION_DOWN, so the keyboard test runs once per gesture. The event is
        // always passed on afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            View v = getCurrentFocus();
            if (isHideInput(v, ev))
            {
                // v is non-null here because isHideInput returns false for a null view.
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

        // Only a focused EditText can trigger hiding; any other focus, or none, returns false.
        if (v != null && (v instanceof EditText))
        {
            int[] l =
                    {
                            0, 0
                    };
            // 获取控件的位置
            v.getLocationInWindow(l);

            // The bounds test below is strict, so a touch exactly on an edge counts as outside.
            // Example: left 100 and width 200 give right 300, so x = 300 hides the keyboard while
            // x = 299 keeps it.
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
        // A null token, as from a view not attached to a window, is ignored.
        if (token != null)
        {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 绑定用户列表
     */
    public void updateBindUserList()
    {
        // A new adapter is built on every call, so each onResume replaces the list's adapter with
        // a fresh BindedUserAdapter.
        ListView lviewBindedDevice = (ListView) findViewById(R.id.lview_binded_device);
        BindedUserAdapter bindedUserAdapter = new BindedUserAdapter(BindedUserActivity.this);
        lviewBindedDevice.setAdapter(bindedUserAdapter);
    }

    /**
     * Activity组件可被显示时执行
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        GlobalBill.m_intCurrentStep = 1;
        EditText eTextInputBindCode = (EditText) findViewById(R.id.etext_input_bind_code);
        // A code handed over through HomeActivity.codenum is used once. It fills the input and is
        // then cleared to an empty string, so later resumes keep what the user typed.
        if (HomeActivity.codenum != null && !HomeActivity.codenum.isEmpty())
        {
            eTextInputBindCode.setText(HomeActivity.codenum);
            HomeActivity.codenum = "";
        }
        // 显示已绑定的用户列表
        updateBindUserList();
    }

    @Override
    protected void onDestroy()
    {
        // Unsubscribing stops a pending result from reaching handleBindDevice after the activity
        // is gone.
        if (m_subscription != null && !m_subscription.isUnsubscribed())
        {
            m_subscription.unsubscribe();
        }
        super.onDestroy();
    }
}
