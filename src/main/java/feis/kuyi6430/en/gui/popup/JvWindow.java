/*
 * Shows a view group as a floating toast-type window and moves or refocuses it through the
 * WindowManager. One shared LayoutParams object is changed by every method and then pushed to the
 * window with updateViewLayout. setContentView adds the view and must come before update or the
 * drag listener. set and setEdit only relayout once a view is present, and dismiss removes it.
 * winMove lets a handle view drag the window by touch.
 */
package feis.kuyi6430.en.gui.popup;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;

public class JvWindow {
    WindowManager.LayoutParams params;
    WindowManager win;
    ViewGroup contentView;
    public JvWindow(Context c)
    {
        params=new WindowManager.LayoutParams();
        win=(WindowManager)c.getSystemService(Context.WINDOW_SERVICE);
        params.type= WindowManager.LayoutParams.TYPE_TOAST;
        params.format= PixelFormat.RGBA_8888;
        params.flags=WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED ;
        // Top-left gravity makes x and y pixel offsets from the screen's top-left corner.
        params.gravity= Gravity.LEFT | Gravity.TOP;
        params.width=ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height=ViewGroup.LayoutParams.WRAP_CONTENT;
        params.x=0;
        params.y=0;

    }
    public void setEdit(boolean enable)
    {
        // Flags are replaced, not combined: true allows focus so fields can take input, false
        // makes the window not focusable.
        params.flags=enable?WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED:WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        if(this.contentView!=null)
        win.updateViewLayout(contentView,params);
    }
    public void setContentView(ViewGroup cv)
    {
        this.contentView=cv;
        // The view has to be added here before any updateViewLayout call on it.
        win.addView(this.contentView,params);
    }
    public void update(ViewGroup cv)
    {
        this.contentView=cv;
        win.updateViewLayout(this.contentView,params);
    }
    public void set(int x,int y)
    {
        params.x=x;
        params.y=y;
        if(this.contentView!=null)
            win.updateViewLayout(contentView,params);
    }
    public void winMove(View moveView)
    {
        moveView.setOnTouchListener(new TouchDragListener(moveView));
    }
    class TouchDragListener implements OnTouchListener
    {
        View view;
        TouchDragListener(View V)
        {
            view=V;
        }
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // centre the window on the touch point
            params.x=(int)event.getRawX()-view.getMeasuredWidth()/2;
            // Example: a touch at raw (300,500) on a 100x40 handle gives x=250 and
            // y=500-20-22=458.
            params.y=(int)event.getRawY()-view.getMeasuredHeight()/2-22;
            win.updateViewLayout(contentView,params);
            // For a clickable view, returning false leaves the event to the view's own touch
            // handling, so it can still be clicked; otherwise the event is consumed so moves arrive.
            return !v.isClickable();
        }

    }
    public void dismiss()
    {

        if(this.contentView!=null)
            win.removeView(this.contentView);
        // Cleared so that later set and setEdit calls skip relayout until a view is added again.
        this.contentView=null;
    }
}
