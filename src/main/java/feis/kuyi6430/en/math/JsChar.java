/*
 * Holds two mutable char fields: a space and the null character.
 */
package feis.kuyi6430.en.math;

/**
 * 字符库
 */
public class JsChar {
	public static char BLANK = ' ';
	public static char x = '\0';
}
