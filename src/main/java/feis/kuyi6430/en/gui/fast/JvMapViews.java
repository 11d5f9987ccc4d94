/*
 * Builds Android text and edit views from string-keyed HashMaps: each Text or Edit map owns one
 * view, stored under "视图", and push reads the other keys to style it, attach it to the ViewGroup
 * under "布局" and give it LinearLayout params from Params. A key that is left out leaves its
 * property unchanged. A key that is present must hold the exact boxed type its cast expects, or
 * setData throws ClassCastException. update detaches the view from the parent recorded by the last
 * push and then applies the map again.
 */
package feis.kuyi6430.en.gui.fast;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

public class JvMapViews{
	public static class Text extends HashMap{
		ViewGroup parent;
		TextView textView;
		public Text(Context context){
			super();
			textView = new TextView(context);
			// The view is kept in the map itself so callers can fetch it by key; in the copy
			// constructor this put runs after super(map), replacing any "视图" entry that was copied
			// in.
			super.put("视图", textView);
		}
		public Text(Context context,HashMap map){
			super(map);
			textView = new TextView(context);
			super.put("视图", textView);
		}
		public Object put(Object key,Object value){
			return super.put(key,value);
		}
		/**
		 * Each push calls addView again when "布局" is set, so it must not run while the view
		 * already has a parent, or addView throws IllegalStateException; re-apply through update
		 * instead.
		 */
		public void push(){
			setData();
		}
		public void remove(){
			// Only the parent from the last push that had "布局" is known; with none, nothing is
			// detached.
			if(parent != null)
			parent.removeView(textView);
		}
		public void update(){
			remove();
			push();
		}
		private void setData(){
			Object text = get("文本");
			Object textColor = get("文本颜色");
			Object backgroundColor = get("背景颜色");
			Object backgroundImage = get("背景绘图");
			Object textLocation = get("文本重心");
			Object textSize = get("文本大小");
			Object layout = get("布局");
			Object singleLine = get("是否单行");
			Object backgroundShadow = get("背景阴影");
			if(text != null)
				textView.setText((String)text);
			if(textColor != null)
				textView.setTextColor((int)(Integer)textColor);
			if(backgroundColor != null)
				textView.setBackgroundColor((int)((Integer)backgroundColor));
			if(backgroundImage != null)
				textView.setBackgroundDrawable((Drawable)backgroundImage);
			if(textLocation != null)
				textView.setGravity(JFView.getGravity((String)textLocation));
			if(textSize != null)
				textView.setTextSize((int)(Integer)textSize);
			if(layout != null){
				parent = (ViewGroup) layout;
				parent.addView(textView);
			}
			if(singleLine != null)
				textView.setSingleLine((boolean)((Boolean)singleLine));
			// Elevation needs API 21, so the version string is parsed and the shadow is skipped on
			// 20 and lower; one number feeds both elevation and translationZ.
			if (backgroundShadow != null
							&& Integer.parseInt(android.os.Build.VERSION.SDK) > 20) {
						textView.setElevation((int)(Integer)backgroundShadow);
						textView.setTranslationZ((int)(Integer)backgroundShadow);
					}
			// Params gets null, so every push starts from fresh 0×0 params: without "宽度" and "高度"
			// the view has zero size.
			textView.setLayoutParams(Params(null,this));
		}
	}
	public static class Edit extends HashMap{
		ViewGroup parent;
		EditText editText;
		public Edit(Context context){
			super();
			editText = new EditText(context);
			super.put("视图", editText);
		}
		public Edit(Context context,HashMap map){
			super(map);
			editText = new EditText(context);
			super.put("视图", editText);
		}
		public Object put(Object key,Object value){
			return super.put(key,value);
		}
		public void push(){
			setData();
		}
		public void remove(){
			if(parent != null)
				parent.removeView(editText);
		}
		public void update(){
			remove();
			push();
		}
		private void setData(){
			Object text = get("文本");
			Object textColor = get("文本颜色");
			Object backgroundColor = get("背景颜色");
			Object backgroundImage = get("背景绘图");
			Object textLocation = get("文本重心");
			Object textSize = get("文本大小");
			Object layout = get("布局");
			Object singleLine = get("是否单行");
			Object backgroundShadow = get("背景阴影");
			Object numberInput = get("数字输入");
			Object numberPasswordInput = get("数字密码输入");
			Object textPasswordInput = get("文本密码输入");
			if(text != null)
				editText.setText((String)text);
			if(textColor != null)
				editText.setTextColor((int)(Integer)textColor);
			if(backgroundColor != null)
				editText.setBackgroundColor((int)((Integer)backgroundColor));
			if(backgroundImage != null)
				editText.setBackgroundDrawable((Drawable)backgroundImage);
			if(textLocation != null)
				editText.setGravity(JFView.getGravity((String)textLocation));
			if(textSize != null)
				editText.setTextSize((int)(Integer)textSize);
			if(singleLine != null)
				editText.setSingleLine((boolean)((Boolean)singleLine));
			if (backgroundShadow != null
							&& Integer.parseInt(android.os.Build.VERSION.SDK) > 20) {
						editText.setElevation((int)(Integer)backgroundShadow);
						editText.setTranslationZ((int)(Integer)backgroundShadow);
					}
			if(layout != null){
				parent = (ViewGroup) layout;
				parent.addView(editText);
			}
			// Only the presence of a key counts, so even false turns it on; each setInputType
			// replaces the previous one, so "文本密码输入" wins over "数字密码输入", which wins over "数字输入".
			if(numberInput != null)
				editText.setInputType(InputType.TYPE_CLASS_NUMBER);
			if(numberPasswordInput != null)
				editText.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_VARIATION_PASSWORD);
			if(textPasswordInput != null)
				editText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
				editText.setLayoutParams(Params(null,this));
		}
	}
	/**
	 * Fills l, or new 0×0 params when l is null; absent keys keep their current values.
	 */
	public static LinearLayout.LayoutParams Params(LinearLayout.LayoutParams l,HashMap map) {
		if (l == null) {
			l = new LinearLayout.LayoutParams(0, 0);
		}
		Object gravity = map.get("位置重心");
		Object top = map.get("上边距");
		Object right = map.get("右边距");
		Object left = map.get("左边距");
		Object bottom = map.get("下边距");
		
		Object width = map.get("宽度");

		Object height = map.get("高度");
		if (width != null){
			// Swaps the special sizes: map -1 becomes -2 (WRAP_CONTENT) and -2 becomes -1
			// (MATCH_PARENT); other numbers, such as 300, pass through as pixels.
			l.width = (int)(Integer)(((int)(Integer)width == -1) ? -2 : (((int)(Integer)width == -2) ? -1 : width));
		}
		if (height != null){
			l.height = (int)(Integer) (((int)(Integer)height == -1) ? -2 : (((int)(Integer)height == -2) ? -1 : height));
		}
		if (gravity != null) {
			l.gravity =(int)(Integer) gravity;
		}
		if (top != null) {
			l.topMargin = (int)(Integer)top;
		}
		if (right != null) {
			l.rightMargin = (int)(Integer)right;
		}
		if (left != null) {
			l.leftMargin = (int)(Integer)left;
		}
		if (bottom != null) {
			l.bottomMargin = (int)(Integer)bottom;
		}
		return l;
	}
}
