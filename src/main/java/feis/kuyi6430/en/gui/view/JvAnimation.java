package feis.kuyi6430.en.gui.view;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import feis.kuyi6430.en.math.array.JvArray;

import java.util.List;

/**
 * Builds view animations from integer inputs and plays them either all at once through the
 * AnimationSet or one after another through the JvArray queue. The same Animation object may sit
 * in both.
 */
public class JvAnimation {
	/** 动画类型：窗口 */
	public static final int TYPE_WINDOW=0;
	/** 动画类型：控件 */
	public static final int TYPE_VIEW=1;
	/** 动画类型：空间 */
	public static final int TYPE_LAYOUT=2;
	
	/**
	 * Lets the inner listeners pass this outer instance to OnPlayListener.
	 */
	private JvAnimation 我=this;
	
	/** 集合动画 */
	protected AnimationSet 集合;
	/** 顺序动画 */
	protected JvArray<Animation> 数组;
	
	/** 控件 */
	protected View 控件;
	
	/** 状态 */
	private int status=0;
	/** 当前位置 */
	private int pos=0;
	
	private OnPlayListener 监听;
	
	/** 动画监听器 */
	static class SequenceAnimationListener implements Animation.AnimationListener{
		/** 动画在队列的位置 */
		private final int my;
		private final OnAnimationPlayListener 执行;
		
		SequenceAnimationListener(OnAnimationPlayListener 执行,int my){
			this.执行=执行;
			this.my=my;
		}

		@Override
		public void onAnimationStart(Animation 动画) {
			
		}

		@Override
		public void onAnimationEnd(Animation 动画) {
			// Passes the next position rather than this one. Both ChainPlayListener and
			// PositionPlayListener rely on that offset.
			执行.onPlay(执行, 动画, my+1);
		}

		@Override
		public void onAnimationRepeat(Animation 动画) {
			
		}
	}
	
	/**
	 * 队列动画监听器
	 *
	 */
	class ChainPlayListener implements OnAnimationPlayListener{
		private final JvAnimation 我=JvAnimation.this;
		private final View 控件;
		
		ChainPlayListener(View 控件){
			this.控件=控件;
		}
		
		@Override
		public void onPlay(OnAnimationPlayListener 执行, Animation 动画,
				int my) {
			// my is the index of the next animation, because the end listener passes the finished
			// index plus one. When the finished animation was the last one, 监听 is still called
			// and the chain stops.
			// 监听 is called without a null check, so setOnPlayListener must be called before
			// play_arr. The index reported is the animation that just finished.
			我.监听.onPlay(我.我, 控件, 动画, my-1, 我.status);//执行
			if(my<我.数组.length){//如果没有结束
				//如果执行状态没有暂停
				if(我.status!=-1){
					// setAnimationListener keeps a single listener, so this replaces any listener
					// the same animation received from an earlier run or from play_set.
					addAnimationListener(我.数组.get(my), my, 执行);
					控件.startAnimation(我.数组.get(my));//执行下一次
				}
			}
		}
	}
	
	/**
	 * 普通动画监听器
	 *
	 */
	class PositionPlayListener implements OnAnimationPlayListener{
		private final JvAnimation 我=JvAnimation.this;
		private final View 控件;
		PositionPlayListener(View 控件){
			this.控件=控件;
		}
		
		@Override
		public void onPlay(OnAnimationPlayListener 执行,
				Animation 动画, int my) {
			// Advances pos to one past the value used when play_set started. A later play_arr
			// begins from that index unless setPos changes it.
			我.pos=my;
			我.监听.onPlay(我.我, 控件, 动画, 我.pos, 我.status);
		}
	}
	
	/**
	 * 创建动画类
	 */
	public JvAnimation() {
		// true makes the set's members share one interpolator.
		集合 = new AnimationSet(true);
		数组=new JvArray<>();
	}
	
	public JvAnimation(View 控件){
		this();
		this.控件=控件;
	}

	/** [Add]添加动画到列表，同时也会标记到序列 */
	public void addPush(Animation 动画){
		// The same instance goes into both the queue and the set, so a listener set on it for one
		// mode replaces the one set for the other.
		数组.push(动画);
		集合.addAnimation(动画);
	}
	
	/** [Add]添加动画到列表 */
	public void add(Animation 动画){
		集合.addAnimation(动画);
	}
	
	/** [Push]标记动画到序列 */
	public void push(Animation 动画){
		数组.push(动画);
	}
	
	/**[Push]入栈创建一个移动动画到队列 */
	public void pushAnimMove(int 起始X, int 结束X, int 起始Y, int 结束Y,
			int 时长, int 坐标类型) {
		数组.push(animMove(起始X, 结束X, 起始Y, 结束Y, 时长, 坐标类型));
	}
	
	/**[Push]入栈创建一个X轴移动动画到队列 */
	public void pushAnimMoveX(int 起始, int 结束, int 时长,
			int 坐标类型) {
		数组.push(animMoveX(起始,结束, 时长, 坐标类型));
	}
	
	/**[Push]入栈创建一个Y轴移动动画到队列 */
	public void pushAnimMoveY(int 起始, int 结束, int 时长,
			int 坐标类型) {
		数组.push(animMoveY(起始,结束, 时长, 坐标类型));
	}
	
	/** [Push]入栈添加一个缩放动画到队列 */
	public void pushAnimScale(int 起始X, int 结束X, int 起始Y, int 结束Y,
			int X轴中心点类型, int Y轴中心点类型, int 时长, int 坐标类型) {
		数组.push(animScale(起始X, 结束X, 起始Y, 结束Y, X轴中心点类型, Y轴中心点类型, 时长, 坐标类型));
	}
	
	/** [Push]入栈添加一个X轴缩放动画到队列 */
	public void pushAnimScaleX(int 起始, int 结束, int X轴中心点类型, int Y轴中心点类型, int 时长, int 坐标类型) {
		数组.push(animScaleX(起始, 结束,X轴中心点类型,Y轴中心点类型, 时长,坐标类型));
	}
	
	/** [Push]立刻添加一个Y轴缩放动画到队列 */
	public void pushAnimScaleY(int 起始, int 结束, int X轴中心点类型, int Y轴中心点类型, int 时长, int 坐标类型) {
		数组.push(animScaleY(起始, 结束,X轴中心点类型,Y轴中心点类型, 时长,坐标类型));
	}
	
	/** [Push]立刻添加一个X轴/Y轴同时缩放 的动画到队列 */
	public void pushAnimScale(int 起始, int 结束, int X轴中心点类型, int Y轴中心点类型, int 时长, int 坐标类型) {
		数组.push(animScale(起始, 结束,起始, 结束, X轴中心点类型,Y轴中心点类型, 时长, 坐标类型));
	}
	
	/** [Push]入栈添加一个缩放动画到队列 */
	public void pushAnimScale(int 起始, int 结束, int 时长,int 类型) {
		// A pivot of 500,500 becomes 0.5,0.5, which is the centre under the relative types.
		数组.push(animScale(起始, 结束,起始, 结束, 500,500, 时长, 类型));
	}
	
	/** [Push]入栈添加一个透明动画到队列 */
	public void pushAnimAlpha(int 起始, int 结束, int 时长) {
		数组.push(animAlpha(起始, 结束, 时长));
	}
	
	/** [Push]创建一个旋转动画到队列 */
	public void pushAnimRotate(int 起始角度, int 结束角度, int 中心点X, int 中心点Y,
			int 时长, int 坐标类型) {
		数组.push(animRotate(起始角度, 结束角度, 中心点X, 中心点Y, 时长, 坐标类型));
	}
	
	/**
	 * [Push]创建一个以控件为中心的旋转动画到队列
	 * @param 起始角度
	 * @param 结束角度
	 * @param 时长 单位：毫秒
	 * @param 类型 请参考JvAnimation.TYPE
	 */
	
	public void pushAnimRotate(int 起始角度, int 结束角度, int 时长, int 类型) {
		数组.push(animRotate(起始角度, 结束角度, 时长, 类型));
	}
	
	/**[Add]创建一个移动动画到列表 */
	public void addAnimMove(int 起始X, int 结束X, int 起始Y, int 结束Y,
			int 时长, int 坐标类型) {
		add(animMove(起始X, 结束X, 起始Y, 结束Y, 时长, 坐标类型));
	}
	
	/**[Add]创建一个X轴移动动画到列表 */
	public void addAnimMoveX(int 起始, int 结束, int 时长,
			int 坐标类型) {
		add(animMoveX(起始,结束, 时长, 坐标类型));
	}
	
	/**[Add]创建一个Y轴移动动画到列表 */
	public void addAnimMoveY(int 起始, int 结束, int 时长,
			int 坐标类型) {
		add(animMoveY(起始,结束, 时长, 坐标类型));
	}
	
	/** [Add]添加一个缩放动画到列表 */
	public void addAnimScale(int 起始X, int 结束X, int 起始Y, int 结束Y,
			int X轴中心点类型, int Y轴中心点类型, int 时长, int 坐标类型) {
		add(animScale(起始X, 结束X, 起始Y, 结束Y, X轴中心点类型, Y轴中心点类型, 时长, 坐标类型));
	}
	
	/** [Add]添加一个X轴缩放动画到列表 */
	public void addAnimScaleX(int 起始, int 结束, int X轴中心点类型, int Y轴中心点类型, int 时长, int 坐标类型) {
		add(animScaleX(起始, 结束,X轴中心点类型,Y轴中心点类型, 时长,坐标类型));
	}
	
	/** [Add]添加一个Y轴缩放动画到列表 */
	public void addAnimScaleY(int 起始, int 结束, int X轴中心点类型, int Y轴中心点类型, int 时长, int 坐标类型) {
		add(animScaleY(起始, 结束,X轴中心点类型,Y轴中心点类型, 时长,坐标类型));
	}
	
	/** [Add]添加一个X轴/Y轴同时缩放 的动画到列表 */
	public void addAnimScale(int 起始, int 结束, int X轴中心点类型, int Y轴中心点类型, int 时长, int 坐标类型) {
		add(animScale(起始, 结束,起始, 结束, X轴中心点类型,Y轴中心点类型, 时长, 坐标类型));
	}
	
	/** [Add]添加一个缩放动画到列表 */
	public void addAnimScale(int 起始, int 结束, int 时长,int 类型) {
		add(animScale(起始, 结束,起始, 结束, 500,500, 时长, 类型));
	}
	
	/** [Add]添加一个透明动画到列表 */
	public void addAnimAlpha(int 起始, int 结束, int 时长) {
		add(animAlpha(起始, 结束, 时长));
	}
	
	/** [Add]添加一个旋转动画到列表 */
	public void addAnimRotate(int 起始角度, int 结束角度, int 中心点X, int 中心点Y,
			int 时长, int 坐标类型) {
		add(animRotate(起始角度, 结束角度, 中心点X, 中心点Y, 时长, 坐标类型));
	}
	
	/**
	 * [Add]添加一个以控件为中心的旋转动画到列表
	 * @param 起始角度
	 * @param 结束角度
	 * @param 时长 单位：毫秒
	 * @param 类型 请参考JvAnimation.TYPE
	 */
	
	public void addAnimRotate(int 起始角度, int 结束角度, int 时长, int 类型) {
		add(animRotate(起始角度, 结束角度, 时长, 类型));
	}
	
	/** [Set]将动画序列数组自起始下标至结束下标合并到集合动画内 */
	public void subarrSet(int 下标起始,int 下标结束){
		//如果结束比起始更大，结束不超过尽头
		if(下标起始<=下标结束&&下标结束<数组.length){
			JvArray<Animation> arr=数组.slice(下标起始, 下标结束);
			for(int i=0;i<arr.length;i++){
				集合.addAnimation(arr.get(i));
			}
		}
	}
	
	/** [Arr]将动画集合列表自起始下标至结束下标复制到动画顺序列表内 */
	public void subsetArr(int 下标起始, int 下标结束){
		List<Animation> list=集合.getAnimations();
		//如果结束比起始更大，结束不超过尽头
		if(下标起始<=下标结束&&下标结束<list.size()){
			for(int i=下标起始;i<=下标结束;i++){
				数组.push(list.get(i));
			}
		}
	}
	
	/** 清空动画集合 */
	public void clearSet(){
		// This swaps in a new set rather than emptying the old one. A reference obtained earlier
		// from getAnimSet still holds the old members.
		集合=new AnimationSet(true);
	}
	
	/** 清空队列 */
	public void clearArr(){
		数组.clear();
	}
	
	/** 重置集合、队列 */
	public void reset(){
		clearSet();
		clearArr();
	}
	
	/** 获得顺序动画数组 */
	public JvArray<Animation> getAnimArray(){
		return this.数组;
	}
	
	/** 获得动画集合 */
	public AnimationSet getAnimSet(){
		return this.集合;
	}
	
	/** 获得队列长度 */
	public int getCount(){
		return 数组.length;
	}
	
	/** 添加监听器 */
	public static void addAnimationListener(Animation 动画,int my,OnAnimationPlayListener 监听器){
		动画.setAnimationListener(new SequenceAnimationListener(监听器,my));
	}
	
	/**
	 * 设置动画播放完毕后的监听器
	 * @param 监听器
	 */
	public void setOnPlayListener(OnPlayListener 监听器){
		this.监听=监听器;
	}

	/** 设置队列状态<br>-1：中止 */
	public void setResult(int 状态){
		// -1 stops a queue after its current animation ends. The value is also forwarded to
		// OnPlayListener on every step.
		this.status=状态;
	}
	
	/** 设置队列指针 */
	public void setPos(int pos){
		this.pos=pos;
	}
	
	/**
	 * [Set]执行集合
	 * @param 控件
	 */
	public boolean play_set(View 控件){
		if(控件!=null){
			try{
				//设置集合监听器
				addAnimationListener(集合, pos, new PositionPlayListener(控件));
				//执行动画
				控件.startAnimation(集合);
				return true;
			}catch(Exception e){
				//返回false
				return false;
			}
		}else{
			return false;
		}
	}
	/** [Set]控件执行集合（若控件存在） */
	public boolean play_set(){
		return play_set(控件);
	}
	/**
	 * [Arr]执行队列
	 * @param 控件
	 */
	public boolean play_arr(View 控件){
		if(控件!=null){
			try{
				// Any exception while fetching or starting the first animation, such as pos being
				// out of range, makes this return false. Nothing plays in that case.
				ChainPlayListener 监听器=new ChainPlayListener(控件);
				//设置动画队列的首个动画监听器
				addAnimationListener(数组.get(pos),pos,监听器);
				//执行动画
				控件.startAnimation(数组.get(pos));
				return true;
			}catch(Exception e){
				//返回false
				return false;
			}
		}else{
			return false;
		}
	}
	/** [Arr]控件执行队列（若控件存在） */
	public boolean play_arr(){
		return play_arr(控件);
	}
	
	/**
	 * 获得对应或预设的动画类型
	 * @param 类型
	 * @return Animation的坐标类型常量
	 */
	private static int getType(int 类型){
		// TYPE_WINDOW maps to RELATIVE_TO_SELF and TYPE_VIEW maps to RELATIVE_TO_PARENT. Any other
		// value, TYPE_LAYOUT included, maps to ABSOLUTE, where the thousandths still apply: 1000
		// means 1.0 pixel.
		switch(类型){
		case TYPE_WINDOW:
			return Animation.RELATIVE_TO_SELF;
		case TYPE_VIEW:
			return Animation.RELATIVE_TO_PARENT;
		default :
			return Animation.ABSOLUTE;
		}
	}
	
	private static float toFraction(int 值){
		// Every position, scale, pivot and alpha value is given in thousandths. For example, 500
		// becomes 0.5 and 1000 becomes 1.0. Angles and durations do not pass through here.
		return 值*0.001f;
	}
	
	/** 创建一个移动动画（采用TYPE_WINDOW） */
	public static Animation animMove(int 起始X,int 结束X,int 起始Y,int 结束Y,int 时长){
		return animMove(起始X, 结束X, 起始Y, 结束Y, 时长, 0);
	}
	
	/**
	 * 创建一个移动动画（省略类型代表采用TYPE_WINDOW）
	 * @param 起始X
	 * @param 结束X
	 * @param 起始Y
	 * @param 结束Y
	 * @param 时长
	 * @return Animation对象
	 */
	public static Animation animMove(int 起始X,int 结束X,int 起始Y,int 结束Y,int 时长,int 坐标类型){
		//获得真正的动画种类
		坐标类型=getType(坐标类型);
		Animation 移动=new TranslateAnimation(坐标类型, toFraction(起始X),坐标类型,toFraction(结束X) ,坐标类型, toFraction(起始Y),坐标类型, toFraction(结束Y));
		移动.setDuration(时长);
		return 移动;
	}
	
	/**
	 * Each of the four values takes its own type code, mapped through getType.
	 */
	public static Animation animMove(int 起始X,int 结束X,int 起始Y,int 结束Y,int 时长,int 起始X类型,int 结束X类型,int 起始Y类型,int 结束Y类型){
		Animation 移动=new TranslateAnimation(getType(起始X类型), toFraction(起始X), getType(结束X类型), toFraction(结束X), getType(起始Y类型), toFraction(起始Y), getType(结束Y类型), toFraction(结束Y));
		移动.setDuration(时长);
		return 移动;
	}
	
	/** 创建一个X轴移动动画（省略类型代表采用TYPE_WINDOW） */
	public static Animation animMoveX(int 起始X,int 结束X,int 时长,int 坐标类型){
		// Y start and end are 0, so there is no vertical movement.
		return animMove(起始X, 结束X, 0, 0, 时长,坐标类型);
	}
	
	/** 创建一个X轴移动动画（相对模式） */
	public static Animation animMoveX(int 起始X,int 结束X,int 时长){
		return animMoveX(起始X, 结束X, 时长,0);
	}
	
	/** 创建一个Y轴移动动画（省略类型代表采用TYPE_WINDOW） */
	public static Animation animMoveY(int 起始Y,int 结束Y,int 时长,int 坐标类型){
		return animMove(0,0,起始Y,结束Y,时长,坐标类型);
	}
	
	/** 创建一个Y轴移动动画（相对模式） */
	public static Animation animMoveY(int 起始Y,int 结束Y,int 时长){
		return animMoveY(起始Y, 结束Y, 时长,0);
	}
	
	/** 
	 * 创建一个缩放动画（省略类型代表采用TYPE_WINDOW）
	 * @param 起始X
	 * @param 结束X
	 * @param 起始Y
	 * @param 结束Y
	 * @param X轴轴点 X轴中心点（千分之一为单位）
	 * @param Y轴轴点 Y轴中心点（千分之一为单位）
	 * @return Aniamtion
	 */
	public static Animation animScale(int 起始X,int 结束X,int 起始Y,int 结束Y,int X轴轴点,int Y轴轴点,int 时长){
		return animScale(起始X,结束X,起始Y,结束Y,X轴轴点,Y轴轴点,时长,0);
	}
	
	/**
	 * 创建一个缩放动画
	 * @param 起始X
	 * @param 结束X
	 * @param 起始Y
	 * @param 结束Y
	 * @param X轴轴点 X轴中心点（千分之一为单位）
	 * @param Y轴轴点 Y轴中心点（千分之一为单位）
	 * @return Aniamtion
	 */
	public static Animation animScale(int 起始X,int 结束X,int 起始Y,int 结束Y,int X轴轴点,int Y轴轴点,int 时长,int 坐标类型){
		//获得真正的动画种类
		坐标类型=getType(坐标类型);
		Animation 缩放=new ScaleAnimation(toFraction(起始X), toFraction(结束X), toFraction(起始Y), toFraction(结束Y), 坐标类型, toFraction(X轴轴点), 坐标类型, toFraction(Y轴轴点));
		缩放.setDuration(时长);
		return 缩放;
	}
	
	/** 创建一个缩放动画，X轴、Y轴轴点分别指定类型（坐标类型参数不参与计算） */
	public static Animation animScale(int 起始X,int 结束X,int 起始Y,int 结束Y,int X轴轴点,int Y轴轴点,int 时长,int 坐标类型,int X轴轴点类型,int Y轴轴点类型){
		// The two pivot types are mapped separately, and 坐标类型 is not read.
		Animation 缩放=new ScaleAnimation(toFraction(起始X), toFraction(结束X), toFraction(起始Y), toFraction(结束Y), getType(X轴轴点类型), toFraction(X轴轴点), getType(Y轴轴点类型), toFraction(Y轴轴点));
		缩放.setDuration(时长);
		return 缩放;
	}
	
	/**
	 * 创建一个X轴Y轴统一缩放动画
	 * @param 起始
	 * @param 结束
	 * @param X轴轴点 X轴中心点（千分之一为单位）
	 * @param Y轴轴点 Y轴中心点（千分之一为单位）
	 * @return Aniamtion
	 */
	public static Animation animScale(int 起始,int 结束,int X轴轴点,int Y轴轴点,int 时长,int 坐标类型){
		return animScale(起始,结束,起始,结束,X轴轴点,Y轴轴点,时长,坐标类型);
	}
	
	/**
	 * 创建一个X轴Y轴统一缩放动画（省略类型代表采用TYPE_WINDOW）
	 * @param 起始
	 * @param 结束
	 * @param X轴轴点 X轴中心点（千分之一为单位）
	 * @param Y轴轴点 Y轴中心点（千分之一为单位）
	 * @return Aniamtion
	 */
	public static Animation animScale(int 起始,int 结束,int X轴轴点,int Y轴轴点,int 时长){
		return animScale(起始,结束,起始,结束,X轴轴点,Y轴轴点,时长,0);
	}
	/**
	 * 创建一个X轴缩放动画（省略类型代表采用TYPE_WINDOW）
	 * @param 起始X
	 * @param 结束X
	 * @param X轴轴点 X轴中心点（千分之一为单位）
	 * @param Y轴轴点 Y轴中心点（千分之一为单位）
	 * @return Aniamtion
	 */
	public static Animation animScaleX(int 起始X,int 结束X,int X轴轴点,int Y轴轴点,int 时长,int 坐标类型){
		// The Y factor is 1.0 at both start and end for the whole animation.
		return animScale(起始X,结束X,1000,1000,X轴轴点,Y轴轴点,时长,坐标类型);
	}
	
	/**
	 * 创建一个X轴缩放动画
	 * @param 起始X
	 * @param 结束X
	 * @param X轴轴点 X轴中心点（千分之一为单位）
	 * @param Y轴轴点 Y轴中心点（千分之一为单位）
	 * @return Aniamtion
	 */
	public static Animation animScaleX(int 起始X,int 结束X,int X轴轴点,int Y轴轴点,int 时长){
		return animScale(起始X,结束X,1000,1000,X轴轴点,Y轴轴点,时长);
	}
	/**
	 * 创建一个Y轴缩放动画（省略类型代表采用TYPE_WINDOW）
	 * @param 起始Y
	 * @param 结束Y
	 * @param X轴轴点 X轴中心点（千分之一为单位）
	 * @param Y轴轴点 Y轴中心点（千分之一为单位）
	 * @return Aniamtion
	 */
	public static Animation animScaleY(int 起始Y,int 结束Y,int X轴轴点,int Y轴轴点,int 时长,int 坐标类型){
		// The X factor is 1.0 at both start and end for the whole animation.
		return animScale(1000,1000,起始Y,结束Y,X轴轴点,Y轴轴点,时长,坐标类型);
	}
	
	/**
	 * 创建一个Y轴缩放动画
	 * @param 起始Y
	 * @param 结束Y
	 * @param X轴轴点 X轴中心点（千分之一为单位）
	 * @param Y轴轴点 Y轴中心点（千分之一为单位）
	 * @return Aniamtion
	 */
	public static Animation animScaleY(int 起始Y,int 结束Y,int X轴轴点,int Y轴轴点,int 时长){
		return animScale(1000,1000,起始Y,结束Y,X轴轴点,Y轴轴点,时长);
	}
	
	public static Animation animAlpha(int 起始,int 结束,int 时长){
		// 0 means fully transparent and 1000 means fully opaque.
		Animation 透明=new AlphaAnimation(toFraction(起始), toFraction(结束));
		透明.setDuration(时长);
		return 透明;
	}

	/** 创建一个旋转动画（采用TYPE_WINDOW） */
	public static Animation animRotate(int 起始角度,int 结束角度,int 中心点X,int 中心点Y,int 时长){
		return animRotate(起始角度, 结束角度, 中心点X, 中心点Y, 时长, 0);
	}

	/**
	 * 创建一个旋转动画（省略类型代表采用TYPE_WINDOW）
	 * @param 起始角度
	 * @param 结束角度
	 * @param 中心点X
	 * @param 中心点Y
	 * @return Animation 动画对象
	 */
	public static Animation animRotate(int 起始角度,int 结束角度,int 中心点X,int 中心点Y,int 时长,int 坐标类型){
		return animRotate(起始角度, 结束角度, 中心点X, 中心点Y, 时长, 坐标类型, 坐标类型);
	}
	
	/**
	 * 创建一个旋转动画
	 * @param 起始角度
	 * @param 结束角度
	 * @param 中心点X
	 * @param 中心点Y
	 * @param 时长
	 * @param 坐标类型X
	 * @param 坐标类型Y
	 */
	public static Animation animRotate(int 起始角度,int 结束角度,int 中心点X,int 中心点Y,int 时长,int 坐标类型X,int 坐标类型Y){
		Animation 旋转=new RotateAnimation(起始角度, 结束角度, getType(坐标类型X), toFraction(中心点X), getType(坐标类型Y),toFraction(中心点Y));
		旋转.setDuration(时长);
		return 旋转;
	}
	
	/**
	 * 创建一个以控件为中心点的旋转动画
	 * @param 起始角度
	 * @param 结束角度
	 * @param 时长
	 * @param 坐标类型 请参考JvAnimation.TYPE
	 */
	public static Animation animRotate(int 起始角度,int 结束角度,int 时长,int 坐标类型){
		// 500,500 becomes a 0.5 pivot, so the rotation is about the centre when the type is
		// relative.
		return animRotate(起始角度, 结束角度, 500, 500, 时长, 坐标类型);
	}
	
	/**
	 * 创建一个以控件为中心点的旋转动画
	 * @param 起始角度
	 * @param 结束角度
	 * @param 时长
	 */
	public static Animation animRotate(int 起始角度,int 结束角度,int 时长){
		return animRotate(起始角度, 结束角度, 500, 500, 时长, 0);
	}
	
	/** 动画播放监听器 */
	public interface OnPlayListener{
		public void onPlay(JvAnimation 动画,View 控件,Animation 批次,int my,int 状态);
	}

	/** 动画播放监听器 */
	public interface OnAnimationPlayListener{
		public void onPlay(OnAnimationPlayListener 监听,Animation 动画,int my);
	}
}
