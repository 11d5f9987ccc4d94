package feis.kuyi6430.en.gui.post;

import android.os.Handler;

import feis.kuyi6430.en.math.array.JsArray;

public class PostUiT<T> implements Runnable{
	/**
	 * Starts as null, so onPost gets null before setValue is called: the element type is unknown
	 * here, and an Object array would fail the cast in a listener typed with a concrete type.
	 */
	private T[] value = null;
	private boolean unlock=true;
	/**
	 * new Handler() binds to the looper of the thread that builds this object, so onPost runs on
	 * that thread.
	 */
	private Handler h = new Handler();
	private OnPostUpListener<T> op;
	
	public interface OnPostUpListener<T> {
		/**
		 * @param t 自定义参数
		 */
		void onPost(PostUiT p, T... t);
	}
	
	public PostUiT post(OnPostUpListener<T> p) {
		op = p;
		return this;
	}

	@Override
	public void run() {
		if (op != null) {
			op.onPost(this, value);
		}
	}


	/**
	 * 发送
	 */
	public void put() {
		// stop() and lock(true) only block new posts; a runnable already queued on the Handler
		// still runs.
		if (unlock) {
			h.post(this);
		}
	}
	
	/**
	 * 发送
	 */
	public void put(T... t) {
		// The value is stored even while locked, so a later put() with no arguments still delivers
		// it.
		setValue(t);
		if (unlock) {
			h.post(this);
		}
	}
	/**
	 * 延迟
	 */
	public void put(int delayMillis) {
		if (unlock) {
			h.postDelayed(this, delayMillis);
		}
	}
	
	/**
	 * 延迟
	 */
	public void put(int delayMillis, T... t) {
		setValue(t);
		if (unlock) {
			h.postDelayed(this, delayMillis);
		}
	}

	/**
	 * 在指定时间发送
	 */
	public void putAtTime(long uptimeMillis) {
		if (unlock) {
			h.postAtTime(this, uptimeMillis);
		}
	}
	/**
	 * 在指定时间发送
	 */
	public void putAtTime(long uptimeMillis, T... t) {
		setValue(t);
		if (unlock) {
			h.postAtTime(this, uptimeMillis);
		}
	}
	

	/**
	 * 取消或移除之后的发送
	 */
	public void stop() {
		unlock =false;
	}
	
	/**
	 * 重新开启发送
	 */
	public void restore() {
		unlock =true;
	}
	
	/**
	 * 锁定发送
	 */
	public void lock(boolean islock) {
		unlock =!islock;
	}
	
	/**
	 * 检测是否待发送
	 */
	public boolean isPosting() {
		return unlock;
	}

	public void setValue(T... value) {
		this.value = value;
	}
	
	public void addValue(T... value) {
		this.value = this.value == null ? value : (T[]) JsArray.concat(this.value, value);
	}

	public T[] value() {
		return value;
	}
	
	public static <T> PostUiT<T> create(OnPostUpListener<T> ui){
		return new PostUiT.ListenerPostUi<T>(ui);
	}
	
	static class ListenerPostUi<T> extends PostUiT<T>{
		private final PostUiT.OnPostUpListener listener;
		
		/**
		 * Uses the listener given to the constructor; one set through post() is not called here.
		 */
		@Override
		public void run()
		{
			if(listener!=null){
				listener.onPost(this,this.value());
			}
		}
		

		
		ListenerPostUi(PostUiT.OnPostUpListener o){
			listener = o;
		}
		
	}

	
}
