/*
 * Bridges Unity game code to the Galrovel notification and recommendation SDKs. On creation the
 * activity immediately launches the Unity native player activity. Each static entry point receives
 * an Activity and the name of a Unity GameObject, runs its SDK call on that activity's UI thread,
 * and passes the SDK listener's result back to the GameObject with UnitySendMessage, usually as
 * one string made of the code, a plus sign and the text.
 */
package com.example.zplayhtunitydemo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.unity3d.player.UnityPlayerNativeActivity;
import com.galrovel.android.sdk.notify.GalrovelNotifier;
import com.galrovel.android.sdk.notify.callback.GalrovelNotificationSdkCallback;
import com.galrovel.android.sdk.zplayht.RecommendationConfig;
import com.galrovel.android.sdk.zplayht.GalrovelSDKHT;
import com.galrovel.android.sdk.zplayht.GalrovelSDKHTListener;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends UnityPlayerActivity  {

    @Override protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.e("-------onCreate","-------onCreate");
        // Starts the Unity native player on top of this activity on every creation, including
        // recreation when savedInstanceState is not null.
        Intent intent=new Intent(this,UnityPlayerNativeActivity.class);
        startActivity(intent);
       
    }
  
  /*
   * galrovel_push SDK初始化
   * unityCallbackName	:	unity端回调GameObject名称，参数serialNumber
   */
  public static void GalrovelPushInit(final Activity mContext,final String unityCallbackName){
	  // runOnUiThread runs the work at once if already on the UI thread and otherwise posts it, so
	  // callers on any thread reach the SDK from the UI thread; the method returns before the SDK
	  // responds.
	  mContext.runOnUiThread(new Runnable() {
		
		@Override
		public void run() {
			Log.e("-----pushinit", "--------pushInit");
			GalrovelNotifier.startWork(mContext, new GalrovelNotificationSdkCallback() {
				
				@Override
				public void onCallBack(String serialNumber) {
					// The serial number delivered by the notifier is forwarded unchanged to the
					// GameObject's onNotifierCallBack method.
					UnityPlayer.UnitySendMessage(unityCallbackName, "onNotifierCallBack", serialNumber);
				}
			});
		}
	});
			
  }
  /*
   * 汇通SDK初始化
   * isDebug	:	是否为测试环境，String类型，"1"为DEBUG模式，"0或其他"为正式环境
   * unityCallbackName	:	unity端回调GameObject名称，参数errorCode、errorStr
   */
  public static void GalrovelHTInit(final Activity mContext,final String isDebug,final String unityCallbackName){
		mContext.runOnUiThread(new Runnable() {
			public void run() {
				// isDebug must not be null; only the exact string "1" selects debug, so "true" or
				// " 1" gives the release setting.
				if(isDebug.equals("1")){
					GalrovelSDKHT.getInstance().setDebug(true);
				}else{
					GalrovelSDKHT.getInstance().setDebug(false);
				}
				GalrovelSDKHT.getInstance().init(mContext,new GalrovelSDKHTListener() {
					
					public void onResponse(int errorCode, String errorStr) {
						// Code and text are joined with "+", so code 0 with text "ok" arrives as
						// "0+ok"; the receiver should split at the first "+" because the text may
						// itself contain one.
						UnityPlayer.UnitySendMessage(unityCallbackName, "initCallBack", errorCode+"+"+errorStr);
					}
				}); 
				 
			}
		});
  }
  /*
   * 显示Banner及推荐位
   * screenOrientation	:	显示方式，String类型，”0“为竖屏，”1“为横屏
   * unityCallbackName	:	unity端回调GameObject名称，参数errorCode、errorStr
   */
  public static void GalrovelHTShowRecommend(final Activity mContext, final String screenOrientation, final String unityCallbackName){
		mContext.runOnUiThread(new Runnable() {
			public void run() {
				RecommendationConfig config = new RecommendationConfig();
				// screenOrientation must not be null; "0" selects vertical, and every other value,
				// including "1", selects horizontal.
				if(screenOrientation.equals("0")){
					config.setScreenOrientation(RecommendationConfig.SCREEN_ORIENTATION_VER);
				}else{
					config.setScreenOrientation(RecommendationConfig.SCREEN_ORIENTATION_HOR);
				}

				//配置推荐位展现形式：真实推荐模式
				config.setOperationMode(RecommendationConfig.OPERATION_MODE_RECOMMEND);

				String placeId = "";

				GalrovelSDKHT.getInstance().showBanner(mContext, placeId, config,new GalrovelSDKHTListener() {

					@Override
					public void onResponse(int errorCode, String errorStr) {
						UnityPlayer.UnitySendMessage(unityCallbackName, "showCallBack", errorCode+"+"+errorStr);
					}
				});
			}
		});
  }
  /*
   * 用户领取奖励
   * unityCallbackName	:	unity端回调GameObject名称，参数errorCode、errorInfo
   */
  public static void GalrovelHTGetRewards(final Activity mContext, final String unityCallbackName){
		mContext.runOnUiThread(new Runnable() {
			public void run() {
				Map<String, String> param = new HashMap<String, String>();
				param.put("userid", ""); //用户ID
				GalrovelSDKHT.getInstance().getRewards(mContext, param, new GalrovelSDKHTListener() {

					@Override
					public void onResponse(int errorCode, String errorStr) {
						UnityPlayer.UnitySendMessage(unityCallbackName, "getRewardsCallBack", errorCode+"+"+errorStr);
					}
				});
			}
		});
  }
  /*
   * 获取任务列表
   * unityCallbackName	:	unity端回调GameObject名称，参数errorCode、jsonString
   */
  public static void GalrovelHTGetTaskList(final Activity mContext, final String unityCallbackName){
		mContext.runOnUiThread(new Runnable() {
			public void run() {
				String scene = ""; //默认为空
				GalrovelSDKHT.getInstance().getTaskList(mContext, scene, new GalrovelSDKHTListener() {

					@Override
					public void onResponse(int errorCode, String jsonString) {
						// The second part is a JSON document rather than a message, so a "+"
						// inside it makes splitting at the first "+" the only reliable way to
						// separate it from the code.
						UnityPlayer.UnitySendMessage(unityCallbackName, "getTaskListCallBack", errorCode+"+"+jsonString);
					}
				});
			}
		});
  }
  /*
   * 汇报Task任务完成情况
   * tasksId	:	参数是 GalrovelSDKHT.getInstance().getTaskList()返回的json数据 items字段中的apptaskId字段
   * unityCallbackName	:	unity端回调GameObject名称，参数errorCode、errorStr
   */
  public static void GalrovelHTReportingTasks(final Activity mContext, final String tasksId, final String unityCallbackName){
		mContext.runOnUiThread(new Runnable() {
			public void run() {
				GalrovelSDKHT.getInstance().reportingTasks(mContext, tasksId , new GalrovelSDKHTListener() {

					@Override
					public void onResponse(int errorCode, String errorStr) {
						UnityPlayer.UnitySendMessage(unityCallbackName, "reportingTasksCallBack", errorCode+"+"+errorStr);
					}
				});
			}
		});
  }
  
  //展示日志
  public static void showLog(String data){
	  // Uses error priority like the other logs in this class.
	  Log.e("------", "------showLog="+data);
  }
	    
}
