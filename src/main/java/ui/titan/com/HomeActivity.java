/*
 * Shows a notice text and a forecast list for the home tab. loadRecentInfo and loadWeatherData
 * fetch from the network and save a good result to the "weather" preferences. When a fetch comes
 * back empty, they fall back to the saved copy, so the screen keeps the last good data.
 * loadWeatherData then calls refreshIcons, which turns each day's strings into bitmaps by keyword,
 * in the same nested shape as iconUrls. onCreate builds the views and starts a HomeSyncThread
 * behind a progress dialog.
 */
package ui.titan.com;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;

import net.youmi.android.AdView;
import app.net.AppExitManager;
import app.net.MarqueeFetcher;
import app.net.WeatherFetcher;

public class HomeActivity extends Activity {
	
	WeatherView weatherView;			//天气展示
	ListView dayList;					//7天气象预报列表
	ProgressDialog progressDialog;		//显示进度窗口
	
	/**
	 * days, iconUrls, temperatures, conditions and winds hold the fetcher's lists. iconBitmaps
	 * mirrors iconUrls.
	 */
	ForecastAdapter forecastAdapter=null;	//7天气象预报列表的Adapter，用于对7天气象预报列表进行管理
	/**
	 * After loadRecentInfo this is never empty: it holds the fresh text, the last stored text or
	 * the failure message.
	 */
	String recentInfo="";				//最新公告信息
	ArrayList days=null;				//7天气象预报
	ArrayList iconUrls=null;			//7天气象预报详细
	/**
	 * A list per day of Bitmap objects, indexed like iconUrls; entries may be null.
	 */
	ArrayList iconBitmaps=null;
	ArrayList temperatures=null;
	ArrayList conditions=null;
	ArrayList winds=null;

	//实现异步操作
	Handler handler=new HomeHandler(this);
	
	// 资源读取，生成图标
	private Bitmap loadBitmap(int resId)
	{
        // ARGB_8888 keeps full colour. inPurgeable with inInputShareable lets the system drop
        // pixel memory and decode again from the kept input when needed.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        
        Bitmap bitmap=null;
        InputStream is=getResources().openRawResource(resId);

        bitmap=BitmapFactory.decodeStream(is, null, opt);

        // If closing the stream throws, the decoded bitmap is dropped and null is returned;
        // refreshIcons stores that as a missing icon.
        try {
        	is.close();
        }catch(Exception ex) { bitmap=null; }
		return bitmap;
	}
	
	// 释放旧图标，并按天气描述重新生成图标
	final void refreshIcons() {
		// Old bitmaps are recycled before the list is replaced, which frees their pixel memory.
		// Null day lists and null icons are skipped.
		if(iconBitmaps!=null) {
			for(int i=0;i<iconBitmaps.size();i++) {
				ArrayList l=(ArrayList)iconBitmaps.get(i);
				if(l==null)
					continue;
				for(int j=0;j<l.size();j++) {
					Bitmap bitmap=(Bitmap)l.get(j);
					if(bitmap!=null)
						bitmap.recycle();
				}
			}
			iconBitmaps.clear();
		}
		iconBitmaps=new ArrayList();
		// Requires iconUrls to be non-null. The outer index is the day and the inner index is one
		// string of that day; each string is matched by contains() against weather words.
		for(int i=0;i<iconUrls.size();i++)
		{
			ArrayList dayUrls=(ArrayList)iconUrls.get(i);
			ArrayList dayBitmaps=new ArrayList();

			// bitmap is declared outside the inner loop. A string that matches no keyword
			// therefore reuses the previous string's bitmap from the same day, or null for the
			// first string.
			Bitmap bitmap=null;
			for(int j=0;j<dayUrls.size();j++)
			{
				// The checks are not exclusive, so the last matching keyword wins. For example,
				// text containing both "晴" and "多云" gets the duoyun icon. "雷阵雨" also holds
				// "阵雨", so that last check tells the two apart.
				String s=(String)dayUrls.get(j);
				if(s.contains("暴雨"))
					bitmap=loadBitmap(R.drawable.baoyu);
				if(s.contains("小雨"))
					bitmap=loadBitmap(R.drawable.xiaoyu);
				if(s.contains("中雨"))
					bitmap=loadBitmap(R.drawable.zhongyu);
				if(s.contains("大雨"))
					bitmap=loadBitmap(R.drawable.dayu);
				if(s.contains("大雪"))
					bitmap=loadBitmap(R.drawable.daxue);
				if(s.contains("中雪"))
					bitmap=loadBitmap(R.drawable.zhongxue);
				if(s.contains("小雪"))
					bitmap=loadBitmap(R.drawable.xiaoxue);
				if(s.contains("晴"))
					bitmap=loadBitmap(R.drawable.qing);
				if(s.contains("多云"))
					bitmap=loadBitmap(R.drawable.duoyun);
				if(s.contains("少云"))
					bitmap=loadBitmap(R.drawable.shaoyun);
				if(s.contains("雾"))
					bitmap=loadBitmap(R.drawable.wu);
				if(s.contains("雷阵雨"))
					bitmap=loadBitmap(R.drawable.leizhenyu);
				if(s.contains("雨夹雪"))
					bitmap=loadBitmap(R.drawable.yujiaxue);
				if(s.contains("阴"))
					bitmap=loadBitmap(R.drawable.yin);
				if(s.contains("阵雨"))
					bitmap=loadBitmap(s.contains("雷阵雨")?R.drawable.leizhenyu:R.drawable.zhenyu);
				
				dayBitmaps.add(bitmap);
			}
			iconBitmaps.add(dayBitmaps);
		}
	}

	//最新公告信息加载（网络获取）
	static void loadRecentInfo(HomeActivity activity)
	{		
		//调用MarqueeFetcher类进行最新公告信息的获取
		MarqueeFetcher fetcher=new MarqueeFetcher();
		fetcher.fetch();
		activity.recentInfo=fetcher.getText();
		
		SharedPreferences sps=activity.getSharedPreferences("weather", Context.MODE_PRIVATE);
		// Only non-empty text is stored, so a failed fetch never overwrites the last good notice.
		if(activity.recentInfo.length()!=0)
		{
			SharedPreferences.Editor ed=sps.edit();
			ed.putString("recentInfo", activity.recentInfo);
			ed.commit();
		}
		else
		{
			// Falls back to the stored notice, or to the failure message when nothing was ever
			// stored.
			activity.recentInfo=sps.getString("recentInfo", "数据刷新失败！");
		}
	}
	
	//7天气象预报加载（网络获取）
	static void loadWeatherData(HomeActivity activity)
	{
		//调用WeatherFetcher类进行7天气象预报的获取
		WeatherFetcher fetcher=new WeatherFetcher();
		fetcher.fetch();
		activity.days=fetcher.getDays();
		activity.iconUrls=fetcher.getIcons();
		activity.temperatures=fetcher.getTemperatures();
		activity.conditions=fetcher.getConditions();
		activity.winds=fetcher.getWinds();
		
		// A result counts as good only when all five lists are non-empty. A single empty list
		// sends the whole forecast to the stored copy, so fresh and stored data are never mixed.
		if(activity.days.size()!=0
			&&activity.iconUrls.size()!=0
			&&activity.temperatures.size()!=0
			&&activity.conditions.size()!=0
			&&activity.winds.size()!=0)
		{
			//全部操作成功，写入记录文件
			SharedPreferences sps=activity.getSharedPreferences("weather", Context.MODE_PRIVATE);
			SharedPreferences.Editor ed=sps.edit();
			// Key scheme: t1 holds days, t3 temperatures, t4 conditions and t5 winds, each as
			// "<prefix>.num" plus "<prefix>.<i>". t2 nests per day, as "t2.<i>.num" and
			// "t2.<i>.<j>".
			ed.putInt("t1.num", activity.days.size());
			for(int i=0;i<activity.days.size();i++){
				ed.putString(String.format("t1.%d", i), (String)activity.days.get(i));
			}
			ed.putInt("t3.num", activity.temperatures.size());
			for(int i=0;i<activity.temperatures.size();i++){
				ed.putString(String.format("t3.%d", i), (String)activity.temperatures.get(i));
			}
			ed.putInt("t4.num", activity.conditions.size());
			for(int i=0;i<activity.conditions.size();i++){
				ed.putString(String.format("t4.%d", i), (String)activity.conditions.get(i));
			}
			ed.putInt("t5.num", activity.winds.size());
			for(int i=0;i<activity.winds.size();i++){
				ed.putString(String.format("t5.%d", i), (String)activity.winds.get(i));
			}
			ed.putInt("t2.num", activity.iconUrls.size());
			for(int i=0;i<activity.iconUrls.size();i++){
				ArrayList list=(ArrayList)activity.iconUrls.get(i);
				ed.putInt(String.format("t2.%d.num", i), list.size());
				for(int j=0;j<list.size();j++){
					ed.putString(String.format("t2.%d.%d", i, j), (String)list.get(j));
				}
			}
			// One commit writes every list together, so the stored counts and entries stay
			// consistent with each other.
			ed.commit();
		}
		else if(activity.days.size()==0
				||activity.iconUrls.size()==0
				||activity.temperatures.size()==0
				||activity.conditions.size()==0
				||activity.winds.size()==0)
		{
			//有部分操作失败，读取记录文件
			SharedPreferences sps=activity.getSharedPreferences("weather", Context.MODE_PRIVATE);
			// What the fetch did fill is dropped, so the lists hold the stored forecast alone.
			activity.days.clear();
			activity.iconUrls.clear();
			activity.temperatures.clear();
			activity.conditions.clear();
			activity.winds.clear();
			
			// Each list takes its own stored count. With nothing stored, every list gets five
			// entries and each day gets two icon strings, all holding the failure text. That text
			// contains no weather keyword, so refreshIcons produces null icons for it.
			int num1=sps.getInt("t1.num", 5);
			for(int i=0;i<num1;i++){
				String s=sps.getString(String.format("t1.%d", i), "数据刷新失败！");
				activity.days.add(s);
			}
			int num3=sps.getInt("t3.num", 5);
			for(int i=0;i<num3;i++){
				String s=sps.getString(String.format("t3.%d", i), "数据刷新失败！");
				activity.temperatures.add(s);
			}
			int num4=sps.getInt("t4.num", 5);
			for(int i=0;i<num4;i++){
				String s=sps.getString(String.format("t4.%d", i), "数据刷新失败！");
				activity.conditions.add(s);
			}
			int num5=sps.getInt("t5.num", 5);
			for(int i=0;i<num5;i++){
				String s=sps.getString(String.format("t5.%d", i), "数据刷新失败！");
				activity.winds.add(s);
			}
			int num2=sps.getInt("t2.num", 5);
			for(int i=0;i<num2;i++){
				// Inner count per day, defaulting to two strings when the day's count is missing.
				int num=sps.getInt(String.format("t2.%d.num", i), 2);
				ArrayList list=new ArrayList();
				for(int j=0;j<num;j++){
					String s=sps.getString(String.format("t2.%d.%d", i, j), "数据刷新失败！");
					list.add(s);
				}
				activity.iconUrls.add(list);
			}
		}
		// Icons are rebuilt after either branch, so iconUrls must already be filled here.
		activity.refreshIcons();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		//将当前的Activity添加到系统退出管理器
		synchronized(AppExitManager.activities) {
			AppExitManager.activities.add(this);
		}
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		
		//显示广告条
		LinearLayout adViewLayout1=(LinearLayout)findViewById(R.id.adViewLayout1);
		ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		AdView adView=new AdView(this);
		adViewLayout1.addView(adView, layoutParams);

		//获取当前界面的天气展示部分
		weatherView=(WeatherView)findViewById(R.id.weather);
		
		//获取7天气列表展示列表
		dayList=(ListView)findViewById(R.id.day_list);
		// Rows are made clickable so that HomeItemClickListener receives item clicks.
		dayList.setClickable(true);
		dayList.setItemsCanFocus(true);
		
		//设置7天气象预报列表点击监听
		HomeItemClickListener listener=new HomeItemClickListener(HomeActivity.this);
		dayList.setOnItemClickListener(listener);
		
		//获取当前界面的Title部分，并设置功能按钮监听，隐藏左侧按钮
		View view=findViewById(R.id.homeTitle);
		TextView title_text=(TextView)view.findViewById(R.id.title_text);
		title_text.setText("上海出行提示");
		Button title_bt_left=(Button)view.findViewById(R.id.title_bt_left);
		title_bt_left.setVisibility(View.GONE);
		Button title_bt_right=(Button)view.findViewById(R.id.title_bt_right);
		title_bt_right.setText("刷新数据");
		HomeRefreshClickListener listener_right=new HomeRefreshClickListener(HomeActivity.this);
		title_bt_right.setOnClickListener(listener_right);
		
		//对按键进行监听
		LinearLayout  homeLayout=(LinearLayout)findViewById(R.id.homeLayout);
		homeLayout.setFocusable(true);
		homeLayout.setFocusableInTouchMode(true);
		homeLayout.setOnKeyListener(new HomeKeyListener(HomeActivity.this));

		//显示进度窗口，刷新天气展示和7天气象预报列表
		progressDialog=new ProgressDialog(this);
		progressDialog.setMessage("初始数据查询中...");
		progressDialog.show();
		// The data lists are still null at this point. The thread starts only after every view and
		// listener has been set up.
		new HomeSyncThread(this).start();
	}
	
	@Override 
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		//将当前的Activity从系统退出管理器移除
		synchronized(AppExitManager.activities) {
			AppExitManager.activities.remove(this);
		}
		super.onDestroy();
	}
}
