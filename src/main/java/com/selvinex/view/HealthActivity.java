/*
 * Hosts the health screens in one ActivityGroup, swapping child activities in and out of the
 * myviewgroup20 LinearLayout. The back/remind button moves between screens using the curpage
 * state. FirstEvent messages from EventBus also switch screens: each switch first destroys the
 * tagged children, then starts the new one. The calendar icon builds a one-month date range,
 * fetches health flags on a background thread through RxJava, and then opens CalendarActivity.
 * onResume redraws the remind icon, head portrait and name from the ';'-separated fields of
 * MainActivity.healthmsg. The EventBus registration made in onCreate is removed in onDestroy.
 */
package com.selvinex.view;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvinex.calendar.HealthFlagCalendar;
import com.selvinex.field.Field;
import com.selvinex.parameter.ReturnMessage;
import com.selvinex.physiologicalinterface.GetHealthCheckWithDays;
import com.selvinex.ssq.R;
import com.selvinex.util.AppPath;
import com.selvinex.util.FirstEvent;
import com.selvinex.util.GlobalBill;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HealthActivity extends ActivityGroup {
    /**
     * 更新提醒图标的消息
     */
    public static final String m_stringHealthWarn = "healthWarn";
    /**
     * These message strings are compared with FirstEvent.getMsg() in onEventMainThread to pick a
     * screen or an icon update.
     */
    public static final String m_stringGotoHealthMain = "gotoHealthMain";
    public static final String m_stringGotoSleep = "gotoSleep";
    public static final String m_stringGotoBodyCheck = "gotoBodyCheck";
    public static final String m_stringGotoSleepDetail = "gotoSleepDetail";
    public static final String m_stringCalendarLoaded = "calendarLoaded";

    /**
     * Holds the 1-based month (1–12) from the last calendar click; it stays 0 until the icon is
     * first clicked.
     */
    public static int calendarMonth = 0;
    /**
     * Kept so onDestroy can cancel a health query that is still running.
     */
    private Subscription m_subscription;

    /**
     * Creates a fresh HealthFlagCalendar and stores it in CalendarActivity's static field for this
     * queryType before the query runs. Type 0 goes to healthFlagCalendar and any other type to
     * healthFlagCalendar1, so the object given to the query is the one CalendarActivity reads.
     * Exceptions thrown inside the try are caught here, so the Rx caller still emits onNext and
     * opens the calendar when the query fails.
     */
    public void getHealthData(String calendarDate, int queryType) {
        ReturnMessage msg = new ReturnMessage();
        Field fieldDeviceUserId = new Field("deviceUserID", HomeActivity.userid);
        HealthFlagCalendar healthFlagCalendar = new HealthFlagCalendar();
        if (queryType == 0) CalendarActivity.healthFlagCalendar = healthFlagCalendar; else CalendarActivity.healthFlagCalendar1 = healthFlagCalendar;
        try {
            GetHealthCheckWithDays getHealthCheckWithDays = new GetHealthCheckWithDays(fieldDeviceUserId, queryType, calendarDate, healthFlagCalendar);
            getHealthCheckWithDays.call(msg);
        } catch (Exception e) {
        }
    }

    private void observableAsGetHealthData(final String calendarDate, final int queryType) {
        // Without Wi-Fi no query is made and CalendarActivity is not started; a prompt replaces
        // the progress.
        if (!GlobalBill.isNetworkConnected(getApplicationContext())) {
            GlobalBill.displayPromptMessage("请打开网络连接");
            return;
        }

        // The query runs on a new thread and the result is delivered on the main thread, because
        // handleGetHealthData starts an activity. onCompleted and onError do nothing.
        m_subscription = Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // Skips the network work if the subscriber was already cancelled, for example by
                // onDestroy.
                if (!subscriber.isUnsubscribed()) {
                    try {
                        getHealthData(calendarDate, queryType);
                        // The emitted 0 carries no data; it only signals that the query has
                        // finished.
                        subscriber.onNext(0);
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                }
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer oNext) {
                        handleGetHealthData(oNext);
                    }
                });
    }

    /**
     * Ignores its argument and opens CalendarActivity, which reads the HealthFlagCalendar filled
     * by getHealthData.
     */
    public void handleGetHealthData(int oNext) {
        startActivity(new Intent(this, CalendarActivity.class));
    }

    /**
     * Records which screen the back button treats as current: 0 for HealthMain; 1 for SleepRemind,
     * SleepMain or BodyCheckMain; 2 for SleepHistory.
     */
    int curpage = 0;


    /**
     * 页面创建Activity，初始状态
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewgroup4);
        // Registration is required for onEventMainThread to receive FirstEvent messages; it is
        // removed in onDestroy.
        EventBus.getDefault().register(this);

        //日历界面及参数设置，点击得到数据报表
        ImageView calendarView = (ImageView) findViewById(R.id.hcalendar1);
        //设置监听事件
        calendarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到CalendarActivity界面，以当前月初和下月初作为查询参数
                GlobalBill.displayProgressMessage("正在加载日历", "请稍等！");
                Calendar ca = Calendar.getInstance();// 获得当前日期
                int year = ca.get(Calendar.YEAR);// 获得年份序号
                // Calendar.MONTH is 0-based, so 1 is added to get the month number used in the
                // date strings.
                int month = ca.get(Calendar.MONTH) + 1;// 获得月份序号
                HealthActivity.calendarMonth = month;//存储日历最后一次显示月份序号
                /**
                 * 请求开始与结束日期,默认为月初
                 */
                String myrequestdate1 = "";//查询时间段的开始日期
                // Builds the range [first of this month; first of next month] with zero-padded
                // months. For month 9 of year Y this gives Y-09-01 and Y-10-01. For month 12 the
                // end rolls over to (Y+1)-01-01.
                if (month == 12) {
                    myrequestdate1 = year + "-12-01";
                } else if (month < 10) {
                    myrequestdate1 = year + "-0" + month + "-01";
                } else {
                    myrequestdate1 = year + "-" + month + "-01";
                }
                String myrequestdate = "";//查询时间段的结束日期
                if (month == 12) {
                    myrequestdate = (year + 1) + "-01-01";
                } else if ((month + 1) < 10) {
                    myrequestdate = year + "-0" + (month + 1) + "-01";
                } else {
                    myrequestdate = year + "-" + (month + 1) + "-01";
                }
                // A healthdate5 of 6 queries with type 0, and 1 queries with type 1, each sending
                // "start;end" as one string. Any other value opens CalendarActivity at once with
                // no query.
                if (MainActivity.healthdate5 == 6) {
                    observableAsGetHealthData(myrequestdate1 + ";" + myrequestdate, 0);
                } else if (MainActivity.healthdate5 == 1) {
                    observableAsGetHealthData(myrequestdate1 + ";" + myrequestdate, 1);
                } else {
                    startActivity(new Intent(HealthActivity.this, CalendarActivity.class));
                }
            }
        });

        //返回界面监听事件
        ImageView jxreturn = (ImageView) findViewById(R.id.jxfanhui);
        //设置监听事件，处于代办主界面(HealthMainActivity)为0，处于记录(SleepMainActivity)状态为1，处于报表(SleepHistoryActivity)为2
        jxreturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press moves one step: from 2 back to SleepMain (1), from 1 to HealthMain
                // (0), and from 0 to the SleepRemind screen (1).
                if (curpage == 2) {
                    /**
                     * 处于已完成界面(报表)，将当前界面返回至健康已完成界面(记录)
                     */
                    ImageView calendar = ((ImageView) findViewById(R.id.hcalendar1));
                    // Only the calendar is hidden here; the back icon keeps its current image
                    // because setImageVisible is not called.
                    calendar.setVisibility(View.GONE);//隐藏calendar
                    curpage = 1;//已完成界面(记录)状态
                    addIntentToLinearLayout(R.id.myviewgroup20, "SleepMain", new Intent(HealthActivity.this, SleepMainActivity.class));

                } else if (curpage == 1) {
                    /**
                     * 处于已完成界面(记录)，将当前界面返回至健康主界面(代办)
                     */
                    curpage = 0;
                    setImageVisible(false, false);
                    addIntentToLinearLayout(R.id.myviewgroup20, "HealthMain", new Intent(HealthActivity.this, HealthMainActivity.class));

                } else if (curpage == 0) {

                    /**
                     * 处于健康主界面(代办)，切换至提醒界面
                     */
                    curpage = 1;
                    setImageVisible(true, true);
                    addIntentToLinearLayout(R.id.myviewgroup20, "SleepRemind", new Intent(HealthActivity.this, SleepRemindActivity.class));

                }
            }
        });

        // Starts HealthMain as the first child and attaches its decor view, so the group opens on
        // the main health screen with curpage 0.
        Window subActivity = getLocalActivityManager().
                startActivity("HealthMain",
                        new Intent(this, HealthMainActivity.class));

        LinearLayout linearLayout2 = (LinearLayout) findViewById(R.id.myviewgroup20);
        View view2 = subActivity.getDecorView();
        linearLayout2.addView(view2);

    }
    /**
     * 判断name字符是否有中文字
     * @param strName
     * @return
     */
    public static boolean isChineseChar(String strName) {
        // Returns true if any character lies in U+4E00–U+9FA5. find() searches rather than
        // matching the whole string, so "ab中" counts as Chinese.
        boolean temp = false;
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(strName);
        if (m.find()) {
            temp = true;
        }
        return temp;
    }
    /**
     * Clears the container, starts the child under the given tag through the LocalActivityManager,
     * and adds that child's window decor view. The tag must match a name in
     * destroyUndisplayedActivity for the child to be destroyed later.
     */
    public void addIntentToLinearLayout(int linearLayoutID, String name, Intent intent) {
        ((LinearLayout) findViewById(linearLayoutID)).removeAllViews();
        Window subActivity = getLocalActivityManager().
                startActivity(name,
                        intent);
        LinearLayout linearLayout2 = (LinearLayout) findViewById(linearLayoutID);
        View view2 = subActivity.getDecorView();
        linearLayout2.addView(view2);
    }

    /**
     * When fanhui is true, shows the back arrow. When false, chooses the remind icon: remind_no if
     * the current user is in the sleep remind list, otherwise remind or remind_no by
     * MainActivity.m_booleanIsRemind. The false branch changes only the image, not visibility.
     * calendar shows or hides the calendar icon.
     */
    public void setImageVisible(boolean fanhui, boolean calendar) {
        if (fanhui) {
            findViewById(R.id.jxfanhui).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.jxfanhui)).setImageResource(R.drawable.back);
        } else {
            if (GlobalBill.inSleepRemindList(HomeActivity.userid)) {
                ((ImageView) findViewById(R.id.jxfanhui)).setImageResource(R.drawable.remind_no);
            } else {
                if (MainActivity.m_booleanIsRemind) {
                    ((ImageView) findViewById(R.id.jxfanhui)).setImageResource(R.drawable.remind);
                } else {
                    ((ImageView) findViewById(R.id.jxfanhui)).setImageResource(R.drawable.remind_no);
                }
            }
        }
        if (calendar) {
            findViewById(R.id.hcalendar1).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.hcalendar1).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops a pending query from calling startActivity on a destroyed
        // activity.
        if (m_subscription != null && !m_subscription.isUnsubscribed()) {
            m_subscription.unsubscribe();
        }
        super.onDestroy();
        // Unregistration is done here, matching the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 销毁除指定界面外的其他子界面
     *
     * @param destroyActivityTag
     */
    public void destroyUndisplayedActivity(String destroyActivityTag) {
        // Holds every tag that addIntentToLinearLayout and onCreate use. Each tag not equal to the
        // argument is destroyed. Callers pass "HealthAll", which matches none, so all five are
        // destroyed and the next start creates a new instance.
        String[] listAll = new String[5];

        listAll[0] = "HealthMain";//HealthMainActivity
        listAll[1] = "BodyCheckMain";//SignsDetectionActivity
        listAll[2] = "SleepMain";//SleepMainActivity
        listAll[3] = "SleepHistory";//SleepHistoryActivity
        listAll[4] = "SleepRemind";//SleepRemindActivity

        for (int i = 0, len = listAll.length; i < len; ++i) {
            if (!destroyActivityTag.equals(listAll[i])) {
                getLocalActivityManager().destroyActivity(listAll[i], true);
            }
        }
    }

    /**
     * 处理界面切换消息：m_stringGotoSleepDetail = "gotoSleepDetail";
     * <p>
     * m_stringGotoHealthMain = "gotoHealthMain";
     * <p>
     * m_stringGotoSleep = "gotoSleep";
     * <p>
     * m_stringGotoBodyCheck = "gotoBodyCheck";
     * <p>
     * 以及 m_stringCalendarLoaded 和 m_stringHealthWarn
     *
     * @param event
     */
    public void onEventMainThread(FirstEvent event) {
        // Each branch sets curpage, updates the icons, destroys the children and loads the target
        // screen. Messages that match no constant, including a null message, are ignored.
        String stringMsg = event.getMsg();
        if (m_stringGotoSleepDetail.equals(stringMsg)) {
            // curpage 1 makes the next back press return to HealthMain.
            curpage = 1;
            GlobalBill.dismissProgress();
            setImageVisible(true, false);
            destroyUndisplayedActivity("HealthAll");
            addIntentToLinearLayout(R.id.myviewgroup20, "SleepMain", new Intent(this, SleepMainActivity.class));
        } else if (m_stringGotoBodyCheck.equals(stringMsg)) {
            /**
             *  处理m_stringGotoBodyCheck = "gotoBodyCheck";
             */
            curpage = 1;
            setImageVisible(true, true);
            destroyUndisplayedActivity("HealthAll");
            addIntentToLinearLayout(R.id.myviewgroup20, "BodyCheckMain", new Intent(this, SignsDetectionActivity.class));
        } else if (m_stringGotoHealthMain.equals(stringMsg)) {
            /**
             * m_stringGotoHealthMain = "gotoHealthMain";
             */
            curpage = 0;
            setImageVisible(false, false);
            destroyUndisplayedActivity("HealthAll");
            addIntentToLinearLayout(R.id.myviewgroup20, "HealthMain", new Intent(this, HealthMainActivity.class));
        } else if (m_stringGotoSleep.equals(stringMsg)) {
            // 界面切换,并加载报表界面
            curpage = 2;
            GlobalBill.dismissProgress();
            setImageVisible(true, true);
            destroyUndisplayedActivity("HealthAll");
            addIntentToLinearLayout(R.id.myviewgroup20, "SleepHistory", new Intent(this, SleepHistoryActivity.class));
        } else if (m_stringCalendarLoaded.equals(stringMsg)) {
            // Only closes the progress dialog opened by the calendar click; the screen does not
            // change.
            GlobalBill.dismissProgress();
        } else if (m_stringHealthWarn.equals(stringMsg)) {
            // 根据当前关怀人是否在提醒列表中更新提醒图标
            if (MainActivity.healthmsg.contains(";")) {
                // healthmsg must have at least seven ';'-separated fields here. Field 6 is looked
                // up in the sleep remind list to choose the icon.
                if (GlobalBill.inSleepRemindList(MainActivity.healthmsg.split(";")[6])) {
                    ((ImageView) findViewById(R.id.jxfanhui)).setImageResource(R.drawable.remind);
                } else {
                    ((ImageView) findViewById(R.id.jxfanhui)).setImageResource(R.drawable.remind_no);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // Runs every time the group comes to the front, so the icons and name reflect any changes
        // made elsewhere.
        super.onResume();
        // 加入提醒联系人信息
        if (GlobalBill.inSleepRemindList(HomeActivity.userid)) {
            ((ImageView) findViewById(R.id.jxfanhui)).setImageResource(R.drawable.remind_no);
        } else {
            if (MainActivity.m_booleanIsRemind) {
                ((ImageView) findViewById(R.id.jxfanhui)).setImageResource(R.drawable.remind);
            } else {
                ((ImageView) findViewById(R.id.jxfanhui)).setImageResource(R.drawable.remind_no);
            }
        }
        // 加入用户名称
        if (MainActivity.healthmsg.contains(";")) {
            // Field 1 is the display name and field 7 is the head portrait file name. String.split
            // drops trailing empty fields, so an empty last field makes the array shorter than the
            // index used.
            String[] arrays = MainActivity.healthmsg.split(";");

            //加入用户头像
            String headname = arrays[7];
            // isNull must run first, because isNullName and isNullJpg call methods on the string.
            if (isNull(headname) || isNullName(headname) || isNullJpg(headname)) {
                ((ImageView) findViewById(R.id.healman)).setImageResource(R.drawable.man1);
            } else {
                File file = new File(AppPath.getDeviceUserHeadPortraitPath(headname));
                // A file of 1024 bytes or less is treated as missing, and the default man1 image
                // is shown.
                if (file.exists() && file.length() > 1024) {
                    ((ImageView) findViewById(R.id.healman)).setImageBitmap(BitmapFactory.decodeFile(AppPath.getDeviceUserHeadPortraitPath(headname)));
                } else {
                    ((ImageView) findViewById(R.id.healman)).setImageResource(R.drawable.man1);
                }

            }

            // Chinese names longer than 4 characters, and other names longer than 8, are cut and
            // ".." is added. For example, "abcdefghij" is shown as "abcdefgh..".
            if (isChineseChar(arrays[1])) {//中文名称
                int len = arrays[1].length();
                if (len <= 4) {
                    ((TextView) findViewById(R.id.healname1)).setText(arrays[1]);
                } else {
                    String shortname = arrays[1].substring(0, 4);
                    shortname = shortname + "..";
                    ((TextView) findViewById(R.id.healname1)).setText(shortname);
                }
            } else {//英文名称
                int len = arrays[1].length();
                if (len <= 8) {
                    ((TextView) findViewById(R.id.healname1)).setText(arrays[1]);
                } else {
                    String shortname = arrays[1].substring(0, 8);
                    shortname = shortname + "..";
                    ((TextView) findViewById(R.id.healname1)).setText(shortname);
                }
            }

        } else {
            ((TextView) findViewById(R.id.healname1)).setText("亲康健");
        }
    }

    /**
     * True for an empty string, or for "null" or "null.jpg" after trimming. isNullJpg's exact
     * "null.jpg" check is already covered here.
     */
    private boolean isNullName(String name) {
        // isEmpty checks the string before trimming, so "  " is not treated as empty. It also does
        // not equal "null" after trimming, so it returns false, while " null " returns true.
        if (name.isEmpty()
                || name.trim().equals("null")
                || name.trim().equals("null.jpg")) {
            return true;
        }
        return false;
    }

    private boolean isNull(String name) {
        // onResume calls this before isNullName and isNullJpg so that a null name never reaches
        // their method calls.
        if (name == null) {
            return true;
        }
        return false;
    }

    private boolean isNullJpg(String name) {
        if (name.equals("null.jpg")) {
            return true;
        }
        return false;
    }


}
