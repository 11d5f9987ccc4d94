package feis.kuyi6430.en.gui.popup;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/**
 * <h1>弹窗基类</h1>
 * A PopupWindow that can be locked against dismissing and tells where it was shown.
 */
public class JwPopup extends PopupWindow
{
	private boolean dismissLock=false;
	private int x=0,y=0;
	
	public JwPopup(Context context){
		super(context);
	}
	
	public JwPopup(int width,int height){
		super(width,height);
	}
	
	/** While locked, dismiss() does nothing. */
	public void setDismissLock(boolean lock){
		dismissLock=lock;
	}
	
	@Override
	public void dismiss(){
		if(!dismissLock)
			super.dismiss();
	}
	
	@Override
	public void showAtLocation(View parent,int gravity,int x,int y){
		this.x=x;
		this.y=y;
		super.showAtLocation(parent,gravity,x,y);
	}
	
	@Override
	public void update(int x,int y,int width,int height){
		this.x=x;
		this.y=y;
		super.update(x,y,width,height);
	}
	
	public int getX(){
		return x;
	}
	
	public int getY(){
		return y;
	}
}
