/*
 * Launch screen that checks for a newer app version before routing onward. onCreate reads the
 * "isFirst" flag and saved "subjects" from the "handred" preferences. With a network it runs the
 * version check; without one it shows a retry dialog that repeats until a network is found or the
 * user cancels. A newer server version opens an update dialog; otherwise nextPage picks the guide,
 * subject choice or main strategy screen, and every exit finishes this activity.
 */
package com.sydara.android.strategy.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sydara.android.strategy.R;
import com.sydara.android.strategy.component.task.UpdateTask;
import com.sydara.android.strategy.model.UpdateInfoModel;
import com.sydara.android.strategy.util.LoadingDialogUtil;

public class MainActivity extends Activity {
	
	private Intent intent;
	private final String HANDRED="handred";
	private SharedPreferences sp;
	/**
	 * Defaults to true when nothing is stored, so the guide appears on first launch.
	 */
	private boolean isFirst=true;
	private String subjects;
	private LoadingDialogUtil loading;
	private TextView updateInfoTv;
	/**
	 * -1 means the installed version could not be read; getVersionCode writes this field as well
	 * as returning it.
	 */
	private int versionCode=-1;
	private Dialog updateDialog;
	private View layout;
	private String downloadUrl;
	private Button updateBt;
	private Button cancelBt;
	private String versionName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		loading=new LoadingDialogUtil(this);
		sp=getSharedPreferences(HANDRED, Context.MODE_PRIVATE);
		isFirst=sp.getBoolean("isFirst", true);
		subjects=sp.getString("subjects", null);
		if(isConnectInternet()){
			checkUpdate();
		}else{
			showInfo();
		}
	}
	
	/**
	 * Routing: a first launch clears the flag and opens GuideActivity; later launches open
	 * HundredStrategyActivity if subjects were saved, otherwise ChooseSubjectActivity.
	 */
	private void nextPage(){
		if(isFirst){
			sp.edit().putBoolean("isFirst", false).commit();
			intent=new Intent(this,GuideActivity.class);
			startActivity(intent);
			finish();
		}else{
			if(subjects!=null){
				intent=new Intent(this,HundredStrategyActivity.class);
				startActivity(intent);
				finish();
			}else{
				intent=new Intent(this,ChooseSubjectActivity.class);
				startActivity(intent);
				finish();
			}
		}
	}
	
	/**
	 * With an unknown installed version the check is skipped. Example: installed 5, server "6"
	 * opens the update dialog; server "5" goes to nextPage. A null reply shows a toast and still
	 * continues; a non-numeric server code makes parseInt throw.
	 */
	private void checkUpdate(){//版本检查
		versionCode=getVersionCode(getApplicationContext());
		if(versionCode!=-1){
			loading.showDialog();
			new UpdateTask().execute(new GetUpdateInfoCallback() {
				
				@Override
				public void onGetInfoDone(UpdateInfoModel info) {
					loading.dissmissDialog();
					if(info!=null){
						downloadUrl=info.getDownloadUrl();
						versionName=info.getVersionName();
						int intCode=Integer.parseInt(info.getVersionCode());
						if(intCode>versionCode){
							initDialog();
						}else{
							nextPage();
						}
					}else{
						showToast("更新失败！");
						nextPage();
					}
					
					
				}
			});
		}else{
			nextPage();
		}
	}
	
	/**
	 * Callback through which UpdateTask returns its result; checkUpdate treats a null argument as
	 * a failed fetch.
	 */
	public interface GetUpdateInfoCallback{
		public abstract void onGetInfoDone(UpdateInfoModel info);
	}
	
	/**
	 * Looks up the fixed package name; NameNotFoundException yields -1.
	 */
	private int getVersionCode(Context context){
		try {
			versionCode=context.getPackageManager().getPackageInfo("com.sydara.android.strategy", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			versionCode=-1;
			e.printStackTrace();
		}
		return versionCode;
	}
	
	/**
	 * The update button opens downloadUrl with a VIEW intent and finishes; cancel only finishes.
	 * The back key dismisses, asks ActivityManager to kill this package's background processes,
	 * finishes, and returns true to consume the key; other keys return false.
	 */
	private void initDialog() {
		LayoutInflater inflater=LayoutInflater.from(getApplicationContext());
		layout=inflater.inflate(R.layout.update_dialog, null);
		updateInfoTv=(TextView) layout.findViewById(R.id.update_info);
		updateBt=(Button) layout.findViewById(R.id.confirm_bt);
		cancelBt=(Button) layout.findViewById(R.id.cancel_bt);
		updateInfoTv.setText(String.format(getApplicationContext().getString(R.string.update_info), versionName));
		
		
		updateBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				updateDialog.dismiss();
				Intent intent=new Intent("android.intent.action.VIEW", Uri.parse(downloadUrl));
				startActivity(intent);
				finish();
			}
		});
		cancelBt.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			updateDialog.dismiss();
			finish();
		}
		});
		updateDialog=new Dialog(MainActivity.this);
		updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(keyCode==KeyEvent.KEYCODE_BACK){
					dialog.dismiss();
					ActivityManager aManager=(ActivityManager) getSystemService(ACTIVITY_SERVICE);
					aManager.killBackgroundProcesses(getPackageName());
					finish();
					return true;
				}
				return false;
			}
		});
		updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		updateDialog.addContentView(layout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		updateDialog.show();
	}
	
	/**
	 * No active network gives false; otherwise the network's availability decides.
	 */
	public boolean isConnectInternet(){
		ConnectivityManager conManager=(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo=conManager.getActiveNetworkInfo();
		if(networkInfo!=null){//have network
			return networkInfo.isAvailable();
		}
		return false;
	}
	
	/**
	 * Retry checks again and, if still offline, builds a fresh dialog by calling itself; cancel
	 * finishes the activity.
	 */
	public void showInfo(){
		new AlertDialog.Builder(this)
						.setTitle("网络错误")
						.setMessage("无法连接网络，请检查网络设置！")
						.setPositiveButton("重试", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if(isConnectInternet()){
									checkUpdate();
								}else{
									showInfo();
								}
							}
						})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
								
							}
						})
						.create().show();
	}
	
	public void showToast(String info){
		Toast.makeText(MainActivity.this, info, Toast.LENGTH_SHORT).show();
	}
}
