/*
 * Turns a gravity name into the int that gravity setters use.
 */
package feis.kuyi6430.en.gui.fast;

import feis.kuyi6430.en.gui.view.JsView;

public class JFView{
	public static int getGravity(String gravity){
		return JsView.gravity(gravity);
	}
}
