/*
 * An immutable complex value: each arithmetic method builds a new Complex and changes neither
 * operand.
 */
package feis.kuyi6430.en.math.transform;

/**
 * <h1>复数</h1>
 * An immutable complex number, for JsFFT.
 */
public class Complex
{
	private final double re,im;
	
	public Complex(double re,double im){
		this.re=re;
		this.im=im;
	}
	
	public double re(){
		return re;
	}
	
	public double im(){
		return im;
	}
	
	public Complex plus(Complex b){
		return new Complex(re+b.re,im+b.im);
	}
	
	public Complex minus(Complex b){
		return new Complex(re-b.re,im-b.im);
	}
	
	/**
	 * (a+bi)(c+di) = (ac-bd)+(ad+bc)i; e.g. (1+2i)(3+4i) gives -5+10i.
	 */
	public Complex times(Complex b){
		return new Complex(re*b.re-im*b.im,re*b.im+im*b.re);
	}
}
