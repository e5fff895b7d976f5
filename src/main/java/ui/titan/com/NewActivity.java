/*
 * Lets the user enter a new card number and store it. isCardNumberValid checks the typed text
 * against the "card" preferences that CardActivity reads. saveCard queries the balance before
 * adding the card at the end of that store. The save, test and back buttons get listeners built
 * with this activity, and a NewHandler is created the same way.
 */
package ui.titan.com;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.CardBalanceFetcher;

public class NewActivity extends Activity {
	
	EditText cardNumberInput;				// 新卡号输入
	private Button saveButton;				// 确定增加
	private Button backButton;				// 返回
	private Button testButton;				// 卡号验证
	TextView resultText;					// 显示余额查询结果
	ProgressDialog progressDialog;			// 显示进度窗口
	boolean succeeded=false;				// 查询或测试成功标志
	
	//监听器实例化
	private View.OnClickListener saveListener=new NewQueryClickListener(NewActivity.this);
	private View.OnClickListener testListener=new NewTestClickListener(NewActivity.this);
	private View.OnClickListener backListener=new NewBackClickListener(NewActivity.this);
	
	//实现异步操作
	Handler handler=new NewHandler(this);
	
	//卡号有效性检测
	static boolean isCardNumberValid(NewActivity activity)
	{
		String s=activity.cardNumberInput.getText().toString();
		// Accepts exactly 11 characters that each pass Character.isDigit, which also admits
		// non-ASCII Unicode digits. For example, a 10-digit entry fails here.
		if(11!=s.length())
			return false;
		for(int i=0;i<s.length();i++)
		{
			if(!Character.isDigit(s.charAt(i)))
			{
				return false;
			}
		}
		
		SharedPreferences sps=activity.getSharedPreferences("card", Context.MODE_PRIVATE);
		int num=sps.getInt("num", 0);
		// A number already stored at any index is rejected as a duplicate.
		for(int i=0;i<num;i++)
		{
			String cardno=sps.getString(String.format("%d.cardno", i), "");
			if(s.equalsIgnoreCase(cardno))
			{
				return false;
			}
		}

		return true;
	}

	//将新增的卡号存储至记录文件
	final boolean saveCard(String cardno)
	{
		try
		{
			//操作获取数据
			CardBalanceFetcher fetcher=new CardBalanceFetcher(cardno);
			fetcher.queryBalance();
			String date=fetcher.getDate();
			String money=fetcher.getBalance();
			
			// An empty date or balance means the query failed, and nothing is written.
			if(0==date.length()||0==money.length())
				return false;
			
			//将新增的卡号存储至记录文件
			SharedPreferences sps=getSharedPreferences("card", Context.MODE_PRIVATE);
			SharedPreferences.Editor ed=sps.edit();
			// Adds the card at index num and raises the count in the same commit. With two cards
			// stored, the new card goes to the "2.*" keys and num becomes 3.
			int num=sps.getInt("num", 0);
			ed.putString(String.format("%d.lastdate", num), date);
			ed.putString(String.format("%d.money", num), money);
			ed.putString(String.format("%d.cardno", num), cardno);
			ed.putInt("num", num+1);
			ed.commit();
		}
		catch (Exception e)
		{
			// Any exception, including one thrown by the fetch, is reported as false.
			return false;
		}
		return true;
	}

	//初始化Activity
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		//加载新增卡号布局
		setContentView(R.layout.newcard);

		// 新卡号输入框
		cardNumberInput = (EditText)findViewById(R.id.cardnumber);
		
		// 确定增加按钮
		saveButton=(Button)this.findViewById(R.id.save);
		saveButton.setOnClickListener(saveListener);
		
		// 卡号验证按钮
		testButton=(Button)this.findViewById(R.id.test);
		testButton.setOnClickListener(testListener);
		
		//对标题部分进行初始化
		View view=findViewById(R.id.newcardTitle);
		TextView title_text=(TextView)view.findViewById(R.id.title_text);
		title_text.setText("新增卡号");
		backButton=(Button)view.findViewById(R.id.title_bt_left);
		backButton.setText("返回");
		backButton.setOnClickListener(backListener);
		Button title_bt_right=(Button)view.findViewById(R.id.title_bt_right);
		title_bt_right.setVisibility(View.GONE);

		// 显示余额查询结果
		resultText = (TextView)findViewById(R.id.result);
		
		//对按键进行监听
		LinearLayout  newLayout=(LinearLayout)findViewById(R.id.newLayout);
		newLayout.setFocusable(true);
		newLayout.setFocusableInTouchMode(true);
		newLayout.setOnKeyListener(new NewKeyListener(NewActivity.this));
	}
}
