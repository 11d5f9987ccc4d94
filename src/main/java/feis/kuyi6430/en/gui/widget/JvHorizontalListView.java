package feis.kuyi6430.en.gui.widget;

import android.content.Context;
import android.view.View;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * <h1>横向列表</h1>
 * An adapter's rows side by side, scrolled sideways: the framework's Gallery, with the gap between
 * rows set as a list's divider width.
 */
public class JvHorizontalListView extends Gallery
{
	public JvHorizontalListView(Context context){
		super(context);
	}
	
	/** The gap between rows, in pixels. */
	public void setDividerWidth(int width){
		setSpacing(width);
	}

	/**
	 * Gallery casts every row's params to its own type. A row that carries params of another
	 * type, as JvAdapter's JFLinearLayouts always do, is laid out as a row without params.
	 */
	@Override
	public void setAdapter(final SpinnerAdapter adapter){
		super.setAdapter(adapter == null ? null : (SpinnerAdapter) Proxy.newProxyInstance(SpinnerAdapter.class.getClassLoader(), new Class[]{SpinnerAdapter.class}, new InvocationHandler(){
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable{
				Object result;
				try{
					result = method.invoke(adapter, args);
				}catch(InvocationTargetException e){
					throw e.getCause();
				}
				if(result instanceof View && !(((View) result).getLayoutParams() instanceof LayoutParams))
					((View) result).setLayoutParams(generateDefaultLayoutParams());
				return result;
			}
		}));
	}
}
