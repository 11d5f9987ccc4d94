/*
 * Holds a file path with an optional size and date; -1 in either field means the value was not
 * given.
 */
package feis.kuyi6430.en.file;

public class JvFile
{
	public String path;
	public long size=-1;
	public long date=-1;
	
	public JvFile(String path){
		this.path=path;
	}
	
	public JvFile(String path,long size){
		this.path=path;
		this.size=size;
	}
	
	public JvFile(String path,long size,long date){
		this(path,size);
		this.date=date;
	}
	
	public String toString(){
		return path+"(size:"+size+" ,date:"+date+")";
	}
}
