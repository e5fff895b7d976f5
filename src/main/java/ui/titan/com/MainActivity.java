/*
 * Hosts the app's three screens as tabs. onCreate sets the shared exit flag, registers itself in
 * the exit list and initialises the ad library. It then adds HOME, CARD and ABOUT tabs whose
 * content is the Home, Card and About activities. Switching between tabs is driven by a radio
 * group through TabSwitchListener.
 */
package ui.titan.com;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TabHost;

import net.youmi.android.al;
import app.net.AppExitManager;

@SuppressWarnings("deprecation")
public class MainActivity extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		if(!AppExitManager.isExiting)
			AppExitManager.isExiting=true;

		//将当前的Activity添加到系统退出管理器
		synchronized(AppExitManager.activities) {
			AppExitManager.activities.add(this);
		}
		
		super.onCreate(savedInstanceState);
		
		//加载广告代码
		al.a(this, "YOUR_APP_ID", "YOUR_APP_SECRET");
		
		//设置Tab主界面，加载Tab布局
		setContentView(R.layout.maintabs);

		// The tags given to newTabSpec are the strings setCurrentTabByTag looks up below, so
		// renaming one means renaming the other too.
		TabHost tabHost = getTabHost();

		// Tab为HOME
		tabHost.addTab(tabHost
				.newTabSpec("TAB_HOME")
				.setIndicator("TAB_HOME")
				.setContent(new Intent(this, HomeActivity.class)));
		
		// Tab为Card
		tabHost.addTab(tabHost
				.newTabSpec("TAB_CARD")
				.setIndicator("TAB_CARD")
				.setContent(new Intent(this, CardActivity.class)));
		
		// Tab为ABOUT
		tabHost.addTab(tabHost
				.newTabSpec("TAB_ABOUT")
				.setIndicator("TAB_ABOUT")
				.setContent(new Intent(this, AboutActivity.class)));
        	
		// Tab切换控制
		RadioGroup aRadioGroup=(RadioGroup)findViewById(R.id.main_radio);
		aRadioGroup.setOnCheckedChangeListener(new TabSwitchListener(MainActivity.this, tabHost));
		
		// Tab初始为HOME
		tabHost.setCurrentTabByTag("TAB_HOME");
		// This only marks the first radio child as pressed. It does not check it, so the change
		// listener is not fired for the initial tab.
		aRadioGroup.getChildAt(0).setPressed(true);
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
