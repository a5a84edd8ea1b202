/*
 * Uploads one file through LSeaBasisClient.postFile on a worker thread and reports to an
 * LSeaUpLoadListener, tagging start and success with the type given to the constructor.
 */
package com.selsalor.excalibur.controller;

import android.content.Context;
import android.os.AsyncTask;

import com.selsalor.excalibur.net.LSeaBasisClient;
import com.selsalor.excalibur.utils.LSeaLogUtils;

/**
 * 上传文件的异步任务
 * 
 */
public class LSeaUploadFileTask extends AsyncTask<String, Void, String> {

	private LSeaUpLoadListener loadListener;
	private Context context;
	private int type;
	
	public LSeaUploadFileTask(Context context,int type,LSeaUpLoadListener loadListener) {
		this.context= context;
		this.type = type;
		this.loadListener = loadListener;
	}
	private String url;
	private String uuid;
	private String fileUrl;
	@Override
	protected String doInBackground(String... params) {
		// Arguments are positional: upload URL, uuid, then local file path; the path is kept so
		// the success callback can return it.
		url = params[0];
		uuid = params[1];
		fileUrl=params[2];
		LSeaLogUtils.e(url);
		// Runs on the worker thread, whereas the fail and success callbacks run in onPostExecute
		// on the UI thread.
		loadListener.uploadStart(type);
		return LSeaBasisClient.postFile(context,uuid,url,fileUrl);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
		if(result.equals("200000")){
			loadListener.uploadFail("200000","请检查网络连接");
			return;
		}
		
		if(result.equals("200005")){
			loadListener.uploadFail("200005","上传的文件不存在");
			return;
		}
		
		// Codes 200000 and 200005 from postFile fail, and so does an empty reply (200004); any
		// other text is treated as the uploaded file's URL.
		if("".equals(result)){
			loadListener.uploadFail("200004","服务器返回数据错误");
		}else{
			loadListener.uploadSussful(type, fileUrl, result);
		}
	}

}
