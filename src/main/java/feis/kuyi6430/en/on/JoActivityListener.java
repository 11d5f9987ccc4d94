package feis.kuyi6430.en.on;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

/**
 *Name：en_on_JoActivityListener
 *Base：无
 *Info：快速Android界面接口
 */
public interface JoActivityListener
{
	//创建View
	public void newViews(Bundle savedInstanceState, LinearLayout LL);
	//离开View
	public void leaveViews();
	//返回结果
	public void onResult(int requestCode, Intent data);
	//已创建View
	public void start();
}
