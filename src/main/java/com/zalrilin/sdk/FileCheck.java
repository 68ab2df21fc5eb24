/*
 * Brings a cached page skin up to date with a remote manifest. checkFile fetches the manifest on
 * the calling thread and compares its version line with the copy stored in the local app.<skin>
 * JSON. If they differ, it downloads one at a time each listed /static file whose version changed,
 * then rewrites the JSON. The handler receives what codes 0 start, 1 update, 3 no update, 2 done
 * and -1 error.
 */
package com.zalrilin.sdk;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class FileCheck {
	
	private Handler handler;
	private String checkUrl;
	String checkResult = "";
	
	private ArrayList<DownloadThread> threads;
	
	private FileUtils _fileUtils = new FileUtils();
	
	public FileCheck(Handler handler){
		
		this.handler = handler;
	}

	/**
	 * Splits on slash or backslash and rejects a path only when a whole segment is "..", e.g.
	 * "/static/a/../b" fails but "/static/a..b" passes.
	 */
	private static boolean isWithinStatic(String path){
		for (String segment : path.split("[/\\\\]")){
			if (segment.equals("..")){
				return false;
			}
		}
		return true;
	}
	/**
	 * 
	 * @param host 网站地址
	 * @param fileDownloadHost 下载文件地址
	 * @param skinName 页面名称 
	 */
	public void checkFile(String host,String fileDownloadHost, String skinName){
		// Appending the current time makes every manifest URL distinct.
		checkUrl = host + "/static/" + skinName + "/skin/sdk.manifest?" + new Date().getTime();
		Message msg = new Message();
		msg.what = 0;//start
		handler.sendMessage(msg);
		//先取得manifest，读取版本号
		try {
			checkResult = _fileUtils.getStringFromUrl(checkUrl);
			//解析版本
			try {
				int index = checkResult.indexOf("version=");
				if (index == -1){
					msg = new Message();
					msg.what = -1;//check error
					handler.sendMessage(msg);
					return;
				}
				// The version string keeps its "version=" prefix, matching what is stored locally;
				// with no newline after it, index2 is -1, substring throws, and the catch sends
				// -1.
				int index2 = checkResult.indexOf("\n",index);
				String version = checkResult.substring(index, index2);
				//读取手机上app.xxx文件
				String localJson = null;
				try {
					localJson = _fileUtils.readSDFile(ZalrilinSDK.sdkType + "/app." + skinName);
				} catch (Exception e) {}
			
				JSONObject localJSON = null;
				if (localJson != null){
					localJSON = new JSONObject(localJson);
				}else{
					// Without a local file the stored version is "0", which never equals a value
					// starting with "version=", so a full update follows.
					localJSON = new JSONObject("{\"version\":\"0\"}");
				}
				//如果这里版本号相等，说明app.xxx和manifest读取的是同一个页面
				if (localJSON.get("version").equals(version)){
					msg = new Message();
					msg.what = 3;//no update
					handler.sendMessage(msg);
					return;
				}else{
					msg = new Message();
					msg.what = 1;//update
					handler.sendMessage(msg);
				}
				//对比读取到的地址和手机上的文件地址版本号后，走到这里说明app.xxx就是过时的文件，所以需要下载最新的文件
				
				localJSON.put("version", version);
				
				int downloadCount = 0;
				threads = new ArrayList<DownloadThread>();
				//取出所有的资源路径
				Pattern p = Pattern.compile("/static\\S+");
		        Matcher m = p.matcher(checkResult);
		        while (m.find()) {
		        	Log.d("checkFile fileItem", m.group());
		        	String fileItem = m.group();
			        // An entry without a query gets one: html pages take the manifest version,
			        // other files "?0", so "/static/x.png" becomes "/static/x.png?0".
			        if (fileItem.indexOf("?") == -1){
			        	if (fileItem.indexOf(".html") != -1){
			        		fileItem += "?" + version;
			        	}else{
			        		fileItem += "?0";
			        	}
			        }
		        	String[] item = fileItem.split("\\?");
		        	if (!isWithinStatic(item[0])){
		        		continue;
		        	}
		        	//比较同一个资源文件的版本号
		        	if (localJSON.isNull(item[0]) || !localJSON.get(item[0]).equals(item[1])){
			        	// Reached when the path is not recorded yet or its recorded version
			        	// differs; the new version is recorded before the download starts.
			        	localJSON.put(item[0], item[1]);
			        	Log.d("checkFile download", m.group());
						//下载文件
	 					downloadCount += 1;
	 					DownloadThread t = new DownloadThread(_fileUtils,fileDownloadHost + fileItem,downloadCount);
	 					t.setPriority(7);
	 					t.start();
	 					//等待该文件下载完成
	 					do {
	 						// Polls every 50 ms with no timeout, so downloads run strictly one
	 						// after another.
	 						Thread.sleep(50);
						} while (!t.isFinish());
		        	}
		        }
				// The local JSON is rewritten only after all downloads finish, so an exception
				// leaves the old versions and the next check retries.
				msg = new Message();
				msg.what = 2;//download complete
				handler.sendMessage(msg);
				Log.d("localJSON", localJSON.toString());
				//更新这个文件
				_fileUtils.write2SDFromString(ZalrilinSDK.sdkType + "/app." + skinName, localJSON.toString());
	        
			} catch (Exception e) {
				e.printStackTrace();
				msg = new Message();
				msg.what = -1;//check error
				handler.sendMessage(msg);
				return;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			msg = new Message();
			msg.what = -1;//check error
			handler.sendMessage(msg);
		}
	}
}
