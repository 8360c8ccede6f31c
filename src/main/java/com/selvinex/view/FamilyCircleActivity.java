/*
 * Shows the family-circle list and reacts to taps on its rows. Refresh and health loading each run
 * a blocking call on a new RxJava thread and hand its integer status to a handler on the main
 * thread. State moves through static fields: GlobalBill lists feed the list adapter and row
 * lookups, and the loaders write into static fields of HomeActivity, HealthMainActivity and
 * MainActivity before EventBus events are posted. A row tap stores the device user id first,
 * because the worker thread reads it afterwards. The latest subscription is kept so that onDestroy
 * can cancel it.
 */
package com.selvinex.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;

import com.selvinex.field.Field;
import com.selvinex.parameter.ReturnMessage;
import com.selvinex.physiologicalcheck.BloodSugarData;
import com.selvinex.physiologicalcheck.BloodSugarDataArray;
import com.selvinex.physiologicalcheck.PhysiologicalCheck;
import com.selvinex.physiologicalinterface.GetBloodSugar;
import com.selvinex.physiologicalinterface.GetHealthData;
import com.selvinex.sleepcheck.SleepRemindDataArray;
import com.selvinex.sleepcheck.SleepUserInfoData;
import com.selvinex.sleepinterface.GetSleepRemind;
import com.selvinex.sleepinterface.GetSleepUserInfo;
import com.selvinex.ssq.R;
import com.selvinex.util.DateUtil;
import com.selvinex.util.FirstEvent;
import com.selvinex.util.GlobalBill;
import com.selvinex.view.adapter.FamilyCircleAdapter;
import com.selvinex.webinterface.SleepInterface;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 家庭圈
 * 
 */
public class FamilyCircleActivity extends InstrumentedActivity {
	Timer timer;
	TimerTask task;
	/**
	 * Row view that is currently highlighted; itemBackChanged reads it to clear the old highlight
	 * and then replaces it.
	 */
	View itemView;
	/**
	 * Only the most recent subscription is kept, because each observable method overwrites it, so
	 * onDestroy can cancel just the last request.
	 */
	private Subscription m_subscription;

	/**
	 * This sends nothing when isNetworkConnected is false; a prompt replaces the progress.
	 */
	private void observableAsRefresh() {
		// Checks connectivity first so no thread is started without a network.
		if (GlobalBill.isNetworkConnected(getApplicationContext())) {
			m_subscription = Observable
					.create(new Observable.OnSubscribe<Integer>() {
						// 重写call()方法，让外界可以通过订阅获取运行结果
						@Override
						public void call(Subscriber<? super Integer> subscriber) {
							if (!subscriber.isUnsubscribed()) {
								try {
									// Runs on the Schedulers.newThread() worker, so the blocking
									// network call stays off the UI thread.
									int result = refresh();
									// 将结果发布出去
									subscriber.onNext(result);
									// 不能忘了这句，将事件正常结束
									subscriber.onCompleted();
								} catch (Exception ex) {
									// 发生异常时，向外界通知异常
									subscriber.onError(ex);
								}
							}
						}
					})
					// Schedulers实际上是个线程调度器，用来调度所工作的线程
					// Schedulers.newThread()代表一个新线程
					.subscribeOn(Schedulers.newThread())
					// observeOn()的参数决定了下面的代码将会在哪个线程中执行。
					// AndroidSchedulers.mainThread()代表Android的主线程，也就是UI线程
					.observeOn(AndroidSchedulers.mainThread())
					// subscribe作为最终的订阅，其参数是一个Subscriber的实现类，该实现类可以获
					// 取到运行结果，更新ui
					.subscribe(new Subscriber<Integer>() {
						@Override
						public void onCompleted() {
							// 对completed事件不做处理
						}

						// A thrown exception counts as a failed refresh.
						@Override
						public void onError(Throwable e) {
							handleRefresh(-1);
						}

						@Override
						public void onNext(Integer nResult) {
							handleRefresh(nResult);
						}
					});
		} else {
			GlobalBill.displayPromptMessage("请打开网络连接");
		}
	}

	/**
	 * Returns the status of getDeviceUserInfo unchanged, and handleRefresh treats only 0 as
	 * success; the ReturnMessage filled here is not read.
	 */
	public int refresh() {
		int retvalue = 0;
		ReturnMessage returnMessage = new ReturnMessage();
		retvalue = GlobalBill.m_user.getDeviceUserInfo(returnMessage);
		return retvalue;
	}

	/**
	 * Runs on the main thread. On success it empties the avatar and family lists before
	 * getDeviceUserFresh is called. A new adapter is built and the height recomputed only when
	 * m_listDevice is non-empty. On any other status the prompt depends on whether any device is
	 * known.
	 */
	public void handleRefresh(int result) {
		if (result == 0) {

			GlobalBill.m_listDeviceUserAvatar.clear();
			GlobalBill.m_listFamily.clear();

			GlobalBill.m_user.getDeviceUserFresh();
			if (GlobalBill.m_listDevice.size() == 0) {
				GlobalBill.displayPromptMessage("请绑定终端");
			} else {
				GlobalBill.displayPromptMessage("刷新成功");
				ListView lview_family_circle = (ListView) findViewById(R.id.lview_family_circle);
				FamilyCircleAdapter familyCircleAdapter = new FamilyCircleAdapter(
						this);

				lview_family_circle.setAdapter(familyCircleAdapter);
				// Recomputed after the adapter is swapped so the list height follows the new size
				// of m_listFamily.
				getNewHeight();
			}
		} else {
			if (GlobalBill.m_listDevice.size() == 0) {
				GlobalBill.displayPromptMessage("请检查有无网络或有无绑定终端");
			} else {
				GlobalBill.displayPromptMessage("刷新失败");
			}
		}
	}

	/**
	 * Same pipeline as observableAsRefresh, but an exception is mapped to 0, which
	 * handleHealthData treats as failure because only 1 succeeds.
	 */
	private void observableAsGetHealthData() {
		if (GlobalBill.isNetworkConnected(getApplicationContext())) {
			m_subscription = Observable
					.create(new Observable.OnSubscribe<Integer>() {
						// 重写call()方法，让外界可以通过订阅获取运行结果
						@Override
						public void call(Subscriber<? super Integer> subscriber) {
							if (!subscriber.isUnsubscribed()) {
								try {
									int result = getHealthData();
									// 将结果发布出去
									subscriber.onNext(result);
									// 不能忘了这句，将事件正常结束
									subscriber.onCompleted();
								} catch (Exception ex) {
									// 发生异常时，向外界通知异常
									subscriber.onError(ex);
								}
							}
						}
					})
					// Schedulers实际上是个线程调度器，用来调度所工作的线程
					// Schedulers.newThread()代表一个新线程
					.subscribeOn(Schedulers.newThread())
					// observeOn()的参数决定了下面的代码将会在哪个线程中执行。
					// AndroidSchedulers.mainThread()代表Android的主线程，也就是UI线程
					.observeOn(AndroidSchedulers.mainThread())
					// subscribe作为最终的订阅，其参数是一个Subscriber的实现类，该实现类可以获
					// 取到运行结果，更新ui
					.subscribe(new Subscriber<Integer>() {
						@Override
						public void onCompleted() {
							// 对completed事件不做处理
						}

						@Override
						public void onError(Throwable e) {
							handleHealthData(0);
						}

						@Override
						public void onNext(Integer nResult) {
							handleHealthData(nResult);
						}
					});
		} else {
			GlobalBill.displayPromptMessage("请打开网络连接");
		}
	}

	/**
	 * Makes four calls in sequence for the user in HomeActivity.userid, sharing one ReturnMessage:
	 * health data, sleep info, blood sugar and sleep reminders. Each copies its values into static
	 * fields, or blanks them on failure. The return is 1 only when both the health and the sleep
	 * status are >= 0 or -2, and 0 otherwise. Blood sugar and reminders never affect it.
	 */
	public int getHealthData() {
		int retvalue = 0;

		Field fieldDeviceUserId = new Field("deviceUserID", HomeActivity.userid);

		ReturnMessage returnMessage = new ReturnMessage();
		PhysiologicalCheck health = new PhysiologicalCheck();
		int healthresult = 0;
		GetHealthData hdata = new GetHealthData(fieldDeviceUserId, health);
		healthresult = hdata.call(returnMessage);

		// A health status of -2 takes the else branch and blanks these fields, yet it still counts
		// as success in the return value below.
		if (healthresult >= 0) {
			HealthMainActivity.diastolicVal = health
					.getFieldValue("diastolicVal");
			HealthMainActivity.ecgStatus = health
					.getFieldValue("ecgStatus");
			HealthMainActivity.goal = health
					.getFieldValue("goal");
			HealthMainActivity.healthData = health
					.getFieldValue("healthData");
			HealthMainActivity.heartRate = health
					.getFieldValue("heartRate");
			HealthMainActivity.saturation = health
					.getFieldValue("saturation");
			HealthMainActivity.shrinkVal = health
					.getFieldValue("shrinkVal");
			HealthMainActivity.status = health
					.getFieldValue("status");
			HealthMainActivity.temperature = health
					.getFieldValue("temperature");
			HealthMainActivity.URANStatus = health
					.getFieldValue("URANStatus");
		} else {
			HealthMainActivity.diastolicVal = "";
			HealthMainActivity.ecgStatus = "";
			HealthMainActivity.goal = "";
			HealthMainActivity.healthData = "";
			HealthMainActivity.heartRate = "";
			HealthMainActivity.saturation = "";
			HealthMainActivity.shrinkVal = "";
			HealthMainActivity.status = "";
			HealthMainActivity.temperature = "";
			HealthMainActivity.URANStatus = "";
		}

		SleepUserInfoData sleep = new SleepUserInfoData();
		GetSleepUserInfo sdata = new GetSleepUserInfo(fieldDeviceUserId, sleep);
		int sleepresult = sdata.call(returnMessage);
		// Unlike health, a sleep status of -2 still reads the fields from the sleep object.
		if (sleepresult >= 0 || sleepresult == -2) {
			HealthMainActivity.apneaTime = sleep
					.getFieldValue("apneaTime");
			HealthMainActivity.goSleepTime = sleep
					.getFieldValue("goSleepTime");
			HealthMainActivity.inBedTime = sleep
					.getFieldValue("sleepTime");
			HealthMainActivity.noBreathNum = sleep
					.getFieldValue("noBreathNum");
			HealthMainActivity.outBedNum = sleep
					.getFieldValue("outBedNum");
			HealthMainActivity.quality = sleep
					.getFieldValue("quality");
			HealthMainActivity.wakeUpTime = sleep
					.getFieldValue("wakeUpTime");
			HealthMainActivity.m_stringInSleepStatus = sleep
					.getFieldValue("inBedStatus");// 当前是睡眠还是清醒

			// A missing, empty or literal "null" date, or one that differs from
			// DateUtil.getDayOfDate(), forces status "1". In those cases the average breath and
			// heartbeat keep whatever values they held before.
			String dateString = sleep.getFieldValue("date");
			if (dateString == null || "".equals(dateString)
					|| "null".equals(dateString)) {
				HealthMainActivity.m_stringInSleepStatus = "1";
			} else {
				if (dateString.equals(DateUtil.getDayOfDate())) {// 日期正确才获取心跳、呼吸
					HealthMainActivity.m_stringAvgBreath = sleep
							.getFieldValue("breath");
					HealthMainActivity.m_stringAvgHeartBeat = sleep
							.getFieldValue("heartBeat");
				} else {
					HealthMainActivity.m_stringInSleepStatus = "1";
				}
			}
		} else {
			HealthMainActivity.apneaTime = "";
			HealthMainActivity.goSleepTime = "";
			HealthMainActivity.inBedTime = "";
			HealthMainActivity.noBreathNum = "";
			HealthMainActivity.outBedNum = "";
			HealthMainActivity.quality = "";
			HealthMainActivity.wakeUpTime = "";
			HealthMainActivity.m_stringInSleepStatus = "1";
		}
		
		BloodSugarDataArray bloodSugarData = new BloodSugarDataArray();
		// The query is tomorrow's date at midnight followed by a fixed suffix that is passed as
		// is. Only element 0 of the reply is used.
		GetBloodSugar bdata = new GetBloodSugar(fieldDeviceUserId,
				DateUtil.getTomorrowTime() + " 00:00:00;0,0,-7,",
				bloodSugarData);
		int bloodResult = bdata.call(returnMessage);
		// Only exactly 0 counts as success here, unlike the health and sleep checks, which also
		// accept -2.
		if (bloodResult == 0) {
			int nCount = bloodSugarData.getElemCount();
			if (nCount > 0) {
				BloodSugarData bloodSugarData_elem = bloodSugarData
						.getBloodSugarDataAt(0);
				HealthMainActivity.m_stringBloodSugar = bloodSugarData_elem
						.getFieldValue("bSugarValue");
			} else {
				HealthMainActivity.m_stringBloodSugar = "";
			}
		} else {
			HealthMainActivity.m_stringBloodSugar = "";
		}
		
		SleepRemindDataArray sleepData = new SleepRemindDataArray();
		SleepInterface interface_sleepRemind = new GetSleepRemind(fieldDeviceUserId,
				DateUtil.getRemindTime(), sleepData);
		int nResult = interface_sleepRemind.call(returnMessage);
		if(nResult == 0) {
			// The flag is true only when the call returns 0 and at least one reminder came back.
			// The array is then emptied, since only the count matters.
			if(sleepData == null || sleepData.getElemCount() <= 0) {
				MainActivity.m_booleanIsRemind = false;
			} else {
				MainActivity.m_booleanIsRemind = true;
				sleepData.removeAll();
			}
		} else {
			MainActivity.m_booleanIsRemind = false;
		}

		// Example: health -2 with sleep 5 matches the first test and returns 1. Health 3 with
		// sleep -1 matches no branch and returns 0.
		if ((healthresult >= 0 && sleepresult >= 0)
				|| (healthresult == -2 && sleepresult >= 0)) {
			retvalue = 1;
		} else if (healthresult >= 0 && sleepresult == -2) {
			retvalue = 1;
		} else if (healthresult == -2 && sleepresult == -2) {
			retvalue = 1;
		}
		return retvalue;
	}

	/**
	 * Status 1 posts gotoHealthMain for the receiver to switch screens; any other status only
	 * shows the failure prompt.
	 */
	public void handleHealthData(int result) {
		if (result == 1) {
			// 获取健康数据成功,切换界面
			EventBus.getDefault().post(new FirstEvent("gotoHealthMain"));
		} else {
			GlobalBill.displayPromptMessage("获取健康数据失败");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family_circle);

		ImageView iViewAddBinding = (ImageView) findViewById(R.id.iview_add_binding);
		Button btnRefresh = (Button) findViewById(R.id.button_refresh);
		// Any exception from the push SDK setup is swallowed so the screen still loads.
		try {
			// 初始化极光
			JPushInterface.init(this);
			JPushInterface.getRegistrationID(this);
		} catch (Exception e) {
		}

		ListView listView = (ListView) findViewById(R.id.lview_family_circle);
		FamilyCircleAdapter familyCircleAdapter = new FamilyCircleAdapter(this);
		listView.setAdapter(familyCircleAdapter);

		// Sizes the list from m_listFamily as it stands before any refresh.
		getNewHeight();

		// 设置item点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HealthMainActivity.freshflag = 1;
				String manmsg = GlobalBill.m_listFamily.get(position);
				itemBackChanged(view);
				MainActivity.healthmsg = manmsg;
				GlobalBill.displayProgressMessage("正在加载健康主界面", "请稍等！");

				// Each family entry is split on ";" and field 6 is taken as the device user id, so
				// an entry needs at least seven fields. It is stored before the call below because
				// getHealthData reads it on the worker thread.
				HomeActivity.userid = GlobalBill.m_listFamily.get(position)
						.split(";")[6];// 设备用户ID
				observableAsGetHealthData();
			}
		});

		// 长按监听
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				String manmsg = GlobalBill.m_listFamily.get(position);
				itemBackChanged(view);
				// Fields 4, 5, 1 and 6 of the entry are copied into HomeActivity statics before
				// the event is posted, so the receiver finds them already set.
				HomeActivity.deviceNickName = manmsg.split(";")[4];// 设备昵称
				HomeActivity.deviceID = manmsg.split(";")[5];// 设备号
				HomeActivity.deviceUserName = manmsg.split(";")[1];// 设备用户昵称
				HomeActivity.deviceUserID = manmsg.split(";")[6];// 设备用户ID
				EventBus.getDefault().post(new FirstEvent("gotoDeviceUser"));
				// Returning true consumes the long press, so the item click listener does not also
				// fire for it.
				return true;
			}
		});

		// 绑定终端
		iViewAddBinding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击绑定终端
				EventBus.getDefault().post(new FirstEvent("gotoBand"));
			}
		});

		// 刷新
		btnRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GlobalBill.displayProgressMessage("正在刷新", "请稍等！");
				observableAsRefresh();
			}
		});

	}

	// 高亮当前选中的item,清除上一个选中项的背景
	@SuppressLint("ResourceAsColor")
	private void itemBackChanged(View view) {
		// On the first selection there is no previous row, so the tapped row stands in as the one
		// to clear before it is highlighted.
		if (itemView == null) {
			itemView = view;
		}
		itemView.setBackgroundColor(android.R.color.transparent);
		// The highlight is applied after the old row is cleared, so tapping the same row twice
		// leaves it highlighted.
		view.setBackgroundResource(R.drawable.boder30);
		itemView = view;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both statics are reset each time this screen returns to the foreground.
		GlobalBill.m_intCurrentStep = 0;
		MainActivity.healthdate5 = 18;
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops a pending main-thread callback from touching the views of a destroyed
		// activity.
		if (m_subscription != null && !m_subscription.isUnsubscribed()) {
			m_subscription.unsubscribe();
		}

		super.onDestroy();
	}

	public void getNewHeight() {
		ListView listView = (ListView) findViewById(R.id.lview_family_circle);
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// 按家庭成员数量计算列表高度,每项按6倍分隔线高度计算
		int length = GlobalBill.m_listFamily.size() * 6
				* listView.getDividerHeight();
		// Example: 3 family entries with a divider height of 10 give 3*6*10 = 180, plus
		// (int)(2.6*10) = 26, so 206. An empty list gets only the 2.6-divider part.
		params.height = length
				+ (int) (2.6 * listView.getDividerHeight());
		listView.setLayoutParams(params);

	}
}
