/*
 * Shows a fixed software-information screen. onCreate builds a list of four maps, each holding a
 * "title" and a "content" string. A SimpleAdapter turns each map into one about_list row, in
 * insertion order. The shared title bar is reused with its text set and both of its buttons
 * hidden. Key events on the root layout go to an AboutKeyListener built with this activity.
 */
package ui.titan.com;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.net.AppExitManager;

/**
 * Every screen registers itself in the shared AppExitManager list before super.onCreate, and
 * leaves it again at onDestroy, under a lock on that list because all activities change it.
 */
public class AboutActivity extends Activity {
	
	private ListView aboutList;				//软件信息列表
	/**
	 * Raw list of HashMap<String,String>. SimpleAdapter reads each entry only by the keys "title"
	 * and "content", so every entry must use exactly those keys.
	 */
	private List aboutItems;				//软件信息数据

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		//将当前的Activity添加到系统退出管理器
		synchronized(AppExitManager.activities) {
			AppExitManager.activities.add(this);
		}
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		
		//获取软件信息展示列表
		aboutList=(ListView)findViewById(R.id.about_list);
		aboutItems=new ArrayList();

		//添加该软件版本相关信息至展示列表
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("title", "软件名称：");
		map.put("content", "上海公交卡余额查询系统");
		aboutItems.add(map);
		// A fresh map is needed for each row, because the list keeps references; putting into one
		// shared map would make every row show the last values written.
		map=new HashMap<String, String>();
		map.put("title", "版本号：");
		map.put("content", "V1.4");
		aboutItems.add(map);
		map=new HashMap<String, String>();
		map.put("title", "发布日期：");
		map.put("content", "2012年6月30日");
		aboutItems.add(map);
		map=new HashMap<String, String>();
		map.put("title", "开发者：");
		map.put("content", "示例工作室");
		aboutItems.add(map);

		//设置软件信息列表的Adapter，用于对软件信息列表进行管理
		SimpleAdapter sa=new SimpleAdapter(this, aboutItems, R.layout.about_list, 
											new String[]{"title", "content"}, 
											new int[]{R.id.listTitle, R.id.listContent});
		// The from-keys and to-ids pair by position: "title" fills listTitle and "content" fills
		// listContent in every row.
		aboutList.setAdapter(sa);
		
		//获取当前界面的Title部分，并隐藏左右按钮
		View view=findViewById(R.id.aboutTitle);
		TextView title_text=(TextView)view.findViewById(R.id.title_text);
		title_text.setText("软件信息");
		Button title_bt_left=(Button)view.findViewById(R.id.title_bt_left);
		title_bt_left.setVisibility(View.GONE);
		Button title_bt_right=(Button)view.findViewById(R.id.title_bt_right);
		title_bt_right.setVisibility(View.GONE);

		//对按键进行监听
		LinearLayout  aboutLayout=(LinearLayout)findViewById(R.id.aboutLayout);
		// The layout must be focusable, in touch mode too, or it never receives key events and the
		// listener set below is not called.
		aboutLayout.setFocusable(true);
		aboutLayout.setFocusableInTouchMode(true);
		aboutLayout.setOnKeyListener(new AboutKeyListener(AboutActivity.this));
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
