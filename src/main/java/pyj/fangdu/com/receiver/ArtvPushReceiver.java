/*
 * Handles Xiaomi push callbacks. Each pass-through or notification arrival adds one to this
 * instance's count and pushes it to the launcher badge. A notification click reports the click,
 * clears the badge, and brings the app forward according to getAppStatus. setBadgeNum writes
 * through the Huawei launcher's badge provider, and the first exception it hits switches off
 * counting for this instance. The command and registration callbacks read the first result
 * argument only when the result code is 0.
 */
package pyj.fangdu.com.receiver;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import pyj.fangdu.com.activity.SplashActivity;

public class ArtvPushReceiver extends PushMessageReceiver {

	/**
	 * Cleared by setBadgeNum on any exception. While it is false, arrivals stop counting, but a
	 * click still sends 0.
	 */
	boolean mIsSupportedBadge = true;
	private int num;
	@Override
	public void onReceivePassThroughMessage(Context context, MiPushMessage message){
		super.onReceivePassThroughMessage(context, message);
		if(mIsSupportedBadge){
			num++;
			setBadgeNum(context,num);
		}
	}

	@Override
	public void onNotificationMessageClicked(Context context, MiPushMessage message) {

		MiPushClient.reportMessageClicked(context, message);
		// A click resets the count and the shown badge to 0, so the next arrival shows 1.
		num = 0;
		setBadgeNum(context,0);
		// Status 1 (the app's task is in front) falls to default and does nothing; 2 restarts from
		// SplashActivity; 3 opens the launcher activity.
		switch(getAppStatus(context, context.getPackageName())){
			//后台
			case 2:
				// NEW_TASK is needed because a receiver's context is not an activity.
				Intent it = new Intent(context, SplashActivity.class);
				//对于后台的情况要进行重启
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(it);

				break;

			//退出
			case 3:
				//重启app
				final Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
				// A package with no launcher entry returns null here, and then nothing starts.
				if(launchIntent!=null){
					launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					context.startActivity(launchIntent);
				}
				break;

			default:
				break;
		}

	}

	//小米推送接收到通知消息
	@Override
	public void onNotificationMessageArrived(Context context, MiPushMessage message) {// 展示通知后

		super.onNotificationMessageArrived(context,message);
		if(mIsSupportedBadge){
			num++;
			setBadgeNum(context,num);
		}
	}
	//命令返回的数据处理
	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		//服务器注册ID
		if ("register".equals(command)) {
			if (message.getResultCode() == 0) {

				// Reads index 0 whenever the code is 0; onReceiveRegisterResult instead checks the
				// list and falls back to null.
				String regId = arguments.get(0);

			}
		}
		if ("set-alias".equals(command)) {
			if (message.getResultCode() == 0) {
				String mAlias = arguments.get(0);
			}
		}
	}

	// 注册结果返回后
	@Override
	public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage)
	{
		String command = miPushCommandMessage.getCommand();
		List<String> arguments = miPushCommandMessage.getCommandArguments();
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);

		if ("register".equals(command)) {
			if (miPushCommandMessage.getResultCode() == 0) {
			}
		}

	}

	/**
	 * Returns 1 when the front task's top activity belongs to packageName, 2 when another listed
	 * task's top activity does, and 3 otherwise; at most 20 tasks are examined.
	 */
	public static int getAppStatus(Context context, String packageName) {

		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(20);
		//判断程序是否在栈顶
		if(!runningTasks.isEmpty() && runningTasks.get(0).topActivity.getPackageName().equals(packageName)){

			// Index 0 is the front task; an empty list (no task of any app) is case 3.
			return 1;
		} else {
			//判断程序是否在栈里
			for(ActivityManager.RunningTaskInfo task : runningTasks) {

				if(task.topActivity.getPackageName().equals(packageName)) {

					return 2;
				}
			}
			return 3;
		}

	}

	/**
	 * 设置桌面图标右上角显示数字，目前只针对华为手机
	 * @param context
	 * @param num
	 */
	public void setBadgeNum(Context context,int num){

		try {

			Bundle bundle = new Bundle();

			// The badge is keyed to this fixed package and the MainActivity class, not to
			// context.getPackageName().
			bundle.putString("package", "pyj.fangdu.com");

			bundle.putString("class", "pyj.fangdu.com.activity.MainActivity");

			bundle.putInt("badgenumber", num);

			context.getApplicationContext().getContentResolver().call(

					Uri.parse("content://com.huawei.android.launcher.settings/badge/"),

					"change_badge", null, bundle);

		}catch (Exception e){
			mIsSupportedBadge = false;
		}

	}

}
