/*
 * Declares an empty public class with no fields or methods.
 */
package feis.kuyi6430.en.gui;

public class note {}
