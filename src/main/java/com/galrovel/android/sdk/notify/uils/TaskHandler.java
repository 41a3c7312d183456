/*
 * Runs one POST request off the main thread and hands the text outcome to a Task callback on the
 * main thread. The caller passes a map built by ParamsMapBuilder. doInBackground unpacks url, keys
 * and values, calls WebMethodHandler.accessWebByPost and repackages status, data and message into
 * a result map. onPreExecute may show a blocking progress dialog, which onPostExecute dismisses
 * before calling task.doTask.
 */
package com.galrovel.android.sdk.notify.uils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

public class TaskHandler extends AsyncTask<Map, Void, Map>{
	
	private Context context;
	private boolean isLoadingDialogShow;
	private Task task;
	private ProgressDialog loadingDialog;
	
	public TaskHandler(Activity activity, boolean isDialogShow, Task task){
		this.context = activity;
		this.isLoadingDialogShow = isDialogShow;
		this.task = task;
	}
	
	/**
	 * The dialog flag is always false here, so no dialog appears for contexts such as services.
	 */
	public TaskHandler(Context context, Task task){
		this.context = context;
		this.task = task;
		this.isLoadingDialogShow = false;
	}
	

	@Override
	protected Map doInBackground(Map... params) {
		// Only the first map is used; any extra arguments to execute are ignored.
		Map taskParams = params[0];
		String url = (String) taskParams.get("url");
		String[] keys = (String[]) taskParams.get("keys");
		String[] values = (String[]) taskParams.get("values");
		WebMethodHandler.ResultObject ro = WebMethodHandler.accessWebByPost(context, url, keys, values);
		int verifyStatus = ro.getStatus();
		String data = ro.getData();
		String errorMsg = ro.getErrorMsg();
		Map result = new HashMap();
		result.put("status", verifyStatus);
		// data is stored only when non-null, while msg is stored even when null. status is stored
		// but never reaches the callback.
		if (data != null) {
			result.put("data", data);
		}
		result.put("msg", errorMsg);
		return result;
	}

	@Override
	protected void onPostExecute(Map result) {
		super.onPostExecute(result);
		//关闭dialog
		if(isLoadingDialogShow && loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		// Either argument passed to doTask may be null, for example data when the request returned
		// none.
		String data = null;
		String errorMsg = null;
		if(result.get("data") != null){
			  data = (String) result.get("data");
		}
		if(result.get("msg") != null){
			  errorMsg = (String) result.get("msg");
		}
		//执行回调
		if(task != null){
			task.doTask(data, errorMsg);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		//显示等待框
		if(isLoadingDialogShow && context instanceof Activity){
			// The dialog needs an Activity context, hence the instanceof check above. It cannot be
			// cancelled by the user, so it stays up until onPostExecute dismisses it.
			ProgressDialog loadingDialog = new ProgressDialog(context);
			loadingDialog.setCancelable(false);
			loadingDialog.setMessage("数据交互中，请稍后...");
			loadingDialog.show();
			// Kept in the field so that onPostExecute can dismiss it.
			this.loadingDialog = loadingDialog;
		}
	}
	
	
	
}
