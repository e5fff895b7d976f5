/*
 * Lists stored bus-card balances and keeps them current. Cards live in the "card" preferences as a
 * count "num" plus the keys "<i>.cardno", "<i>.lastdate" and "<i>.money" for i from 0 to num-1.
 * loadCards copies them into the cards map, keyed by the index as a string. onCreate, a return
 * from request 1 and a context-menu delete each show a progress dialog and start a CardLoadThread.
 * The static queryCardBalances fetches each card's balance, rewrites changed entries, posts a
 * per-card message to the handler and reloads the map when something changed.
 */
package ui.titan.com;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

import net.youmi.android.AdView;
import app.net.AppExitManager;
import app.net.CardBalanceFetcher;

public class CardActivity extends Activity {
	
	ListView cardList;					//公交卡额度信息列表
	CardListAdapter cardAdapter;		//公交卡额度信息列表的Adapter，用于对公交卡额度信息列表进行管理
	ProgressDialog progressDialog;		//显示进度窗口

	/**
	 * Keys are "0", "1", ... as strings and values are CardInfo objects. The field is null until
	 * the first loadCards.
	 */
	HashMap cards=null;					//从记录文件读出公交卡信息
	
	//实现异步操作
	Handler handler=new CardHandler(this);
	
	//从记录文件读出公交卡信息
	final void loadCards()
	{
		if(cards!=null)
			cards.clear();
		cards=new HashMap();
		
		SharedPreferences sps=getSharedPreferences("card", Context.MODE_PRIVATE);
		// With no stored count the loop does not run and the map stays empty.
		int num=sps.getInt("num", 0);
		for(int i=0;i<num;i++)
		{
			CardInfo card=new CardInfo();
			// Missing keys fall back to fixed defaults, so an index below num with no stored entry
			// still yields a card.
			card.cardNo=sps.getString(String.format("%d.cardno", i), "12345678901");
			card.date=sps.getString(String.format("%d.lastdate", i), "2012年5月27日");
			card.money=sps.getString(String.format("%d.money", i), "0元");
			cards.put(String.format("%d", i), card);
		}
	}
	
	//刷新公交卡信息
	static void queryCardBalances(CardActivity activity)
	{
		// Loads the map lazily on the first call, so the index loop below always has a map to
		// read.
		if(activity.cards==null)
			activity.loadCards();
		
		boolean modified=false;
		
		// Walks the map by index, which relies on the keys being exactly "0" to size-1, as
		// loadCards builds them.
		int num=activity.cards.size();
		for(int i=0;i<num;i++)
		{
			CardInfo card=(CardInfo)activity.cards.get(String.format("%d", i));
			String cardno=card.cardNo;
			String olddate=card.date;
			String oldmoney=card.money;
			
			//调用网络操作类进行网络数据获取
			CardBalanceFetcher fetcher=new CardBalanceFetcher(cardno);
			fetcher.queryBalance();
			String date=fetcher.getDate();
			String money=fetcher.getBalance();
			
			// An empty date or balance counts as failure: the stored values are left as they are,
			// and message 111 carries the card number.
			if(0==date.length()||0==money.length())
			{
				//操作失败
				Message msg=activity.handler.obtainMessage();
				msg.what=111;				//指定Handler消息号
				msg.obj=cardno;				//传递公交卡号
				activity.handler.sendMessage(msg);
				// Every card, success or not, blocks the calling thread for one second, so three
				// cards take at least three seconds plus the fetch time.
				try { Thread.sleep(1000); } catch(Exception ex) { }
			}	
			else
			{
				//操作成功
				if(!date.equalsIgnoreCase(olddate)
					||!money.equalsIgnoreCase(oldmoney))
				{
					// Only a change in either value rewrites that index's keys. equalsIgnoreCase
					// makes a difference only in letter case count as unchanged. The index i is
					// the same one loadCards read from, so the right entry is overwritten.
					SharedPreferences sps=activity.getSharedPreferences("card", Context.MODE_PRIVATE);
					SharedPreferences.Editor ed=sps.edit();
					
					ed.putString(String.format("%d.lastdate", i), date);
					ed.putString(String.format("%d.money", i), money);
				
					ed.commit();
					
					modified=true;
				}
				
				//阶段操作成功，向Handler发送成功消息
				Message msg=activity.handler.obtainMessage();
				// Message 112 is sent for every fetch that succeeds, whether or not anything was
				// written.
				msg.what=112;				//指定Handler消息号
				msg.obj=cardno;				//传递公交卡号
				activity.handler.sendMessage(msg);
				try { Thread.sleep(1000); } catch(Exception ex) { }
			}
		}
		
		// The map still holds the values read before the fetches. Reloading makes it hold the new
		// dates and balances, and it happens only when a write occurred.
		if(modified)
			activity.loadCards();
	}
	
	//显示新增卡号Activity并获取返回的响应处理
 	@Override
 	protected void onActivityResult(int requestCode, int resultCode,
 			Intent data)
 	{
 		// resultCode and data are not read, so any return from request 1 starts a reload.
 		switch(requestCode)
 		{
 			case 1:
 			{
 				//新增卡号后重新进行网络获取
 				//显示进度窗口
 				progressDialog=new ProgressDialog(this);
 				progressDialog.setMessage("数据更新中...");
 				progressDialog.show();
 				new CardLoadThread(this).start();
 				break;
 			}
 		}
 		super.onActivityResult(requestCode, resultCode, data);
 	}

 	//上下文菜单响应处理
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		//获得列表位置信息
		AdapterView.AdapterContextMenuInfo cmi=(AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		// The adapter's row id is used directly as the card index into the cards map.
		int position=(int)cmi.id;
		
		//当位置信息无效时调用默认上下文菜单处理函数
		if(-1==position)
		{
			return super.onContextItemSelected(item);
		}
		else
		{
			//设置当前选中列表项并对选中列表项进行管理
			cardAdapter=(CardListAdapter)cardList.getAdapter();		// 获取当前Activity存储的Adapter的对象
			cardAdapter.setSelectedPosition(position);					// 设置当前选中项目
			
			switch(item.getItemId())
			{
				case 0:
				{
					//删除该列表项并刷新进度窗口，重新获取网络数据
					SharedPreferences sps=getSharedPreferences("card", Context.MODE_PRIVATE);
					SharedPreferences.Editor ed=sps.edit();
					// In the same editor, clear() empties the old store at commit before the puts
					// apply. Entries past the new count therefore do not linger.
					ed.clear();

					int num=0;
					int j=0;
					// Rewrites the kept cards with compacted indices. For example, with three
					// cards and position 1, card 0 stays at index 0, card 2 moves to index 1, and
					// num becomes 2.
					for(int i=0;i<cards.size();i++)
					{
						if(i!=position)
						{
							CardInfo card=(CardInfo)cards.get(String.format("%d", i));
							ed.putString(String.format("%d.cardno", j), card.cardNo);
							ed.putString(String.format("%d.lastdate", j), card.date);
							ed.putString(String.format("%d.money", j), card.money);
							j++;
							num++;
						}
					}
					ed.putInt("num", num);
					ed.commit();
					//显示进度窗口
					progressDialog=new ProgressDialog(this);
					progressDialog.setMessage("数据更新中...");
					progressDialog.show();
					new CardLoadThread(this).start();
					break;
				}
			}
			// Item ids other than 0 do nothing here but are still reported as handled.
			return true;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		//将当前的Activity添加到系统退出管理器
		synchronized(AppExitManager.activities) {
			AppExitManager.activities.add(this);
		}
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card);
		
		//显示广告条
		LinearLayout adViewLayout2=(LinearLayout)findViewById(R.id.adViewLayout2);
		// The ad banner spans the full width of its container and takes only the height it needs.
		ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		AdView adView=new AdView(this);
		adViewLayout2.addView(adView, layoutParams);
		
		//获取公交卡额度信息展示列表
		cardList=(ListView)findViewById(R.id.home_list);
		cardList.setClickable(true);
		cardList.setItemsCanFocus(true);
		
		//设置公交卡信息列表点击及上下文菜单监听
		CardItemClickListener listener=new CardItemClickListener(CardActivity.this);
		cardList.setOnItemClickListener(listener);
		// Long-pressing a row builds its menu through CardContextMenuListener; the choice comes
		// back in onContextItemSelected.
		cardList.setOnCreateContextMenuListener(new CardContextMenuListener(CardActivity.this));
		
		//获取当前界面的Title部分，并设置功能按钮监听
		View view=findViewById(R.id.homeTitle);
		TextView title_text=(TextView)view.findViewById(R.id.title_text);
		title_text.setText("上海公交卡");
		Button title_bt_left=(Button)view.findViewById(R.id.title_bt_left);
		title_bt_left.setText("新增卡号");
		NewCardClickListener listener_left=new NewCardClickListener(CardActivity.this);
		title_bt_left.setOnClickListener(listener_left);
		Button title_bt_right=(Button)view.findViewById(R.id.title_bt_right);
		title_bt_right.setText("刷新数据");
		CardRefreshClickListener listener_right=new CardRefreshClickListener(CardActivity.this);
		title_bt_right.setOnClickListener(listener_right);
		
		//对按键进行监听
		LinearLayout  homeLayout=(LinearLayout)findViewById(R.id.homeLayout);
		homeLayout.setFocusable(true);
		homeLayout.setFocusableInTouchMode(true);
		homeLayout.setOnKeyListener(new CardKeyListener(CardActivity.this));

		//显示进度窗口，刷新公交卡额度信息列表
		progressDialog=new ProgressDialog(this);
		progressDialog.setMessage("初始数据查询中...");
		progressDialog.show();
		// The first load starts only after every view and listener is set up.
		new CardLoadThread(this).start();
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
