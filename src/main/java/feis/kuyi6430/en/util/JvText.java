package feis.kuyi6430.en.util;

import feis.kuyi6430.en.math.array.JsArray;

public class JvText
{
	char[] chars=new char[0];
	String text;
	String[] line;
	int x=0,y=0,pos=0;
	
	public JvText(String text)
	{
		this.text=text;
		// split drops trailing empty strings, so text made only of newlines gives zero lines and
		// chars stays empty.
		line=this.text.split("\n");
		if (line.length>0){
			chars = getChars(x);
		}
	}
	
	// '\udbff' 表示没有字符
	public String currentText()
	{
		char ch=currentChar();
		return ch=='\udbff' ? "" : String.valueOf(ch);
	}
	
	public char currentChar()
	{
		return chars.length==0 ? '\udbff' : chars[y];
	}
	
	public String nextText()
	{
		nextIndex();
		return currentText();
	}
	
	public String lastText()
	{
		lastIndex();
		return currentText();
	}

	/**
	 * Moving back past a line start lands on the last character of the previous line. At the very
	 * start, the position clamps to 0.
	 */
	public void lastIndex()
	{
		pos--;
		y--;
		if (y < 0)
		{
			x--;
			if (x < 0)
			{
				x = 0;
				y = 0;
				pos=0;
			}
			else
			{
				chars = getChars(x);
				y = chars.length -1;
			}
		}
	}
	
	public void nextIndex()
	{
		pos++;
		y++;
		// At the end of the last line, the cursor stays on the last character and pos is rolled
		// back, so repeated calls do not move it.
		if (y >= chars.length)
		{
			x++;
			if (x < line.length)
			{
				chars = getChars(x);
				y = 0;
			}
			else
			{
				x = line.length - 1;
				y = chars.length - 1;
				pos--;
			}
		}
	}

	public String getNextText()
	{
		char ch=getNextChar();
		return ch=='\udbff' ? "" : String.valueOf(ch);
	}

	public String getLastText()
	{
		char ch=getLastChar();
		return ch=='\udbff' ? "" : String.valueOf(ch);
	}
	
	/**
	 * This peeks without moving the cursor and looks only one line ahead, so an empty next line
	 * returns the sentinel.
	 */
	public char getNextChar()
	{
		int xx = x;
		int yy = y + 1;
		char a='\udbff';
		if (yy < chars.length)
		{
			a= chars[yy];
		}
		else
		{
			xx++;
			if (xx < line.length)
			{
				char[] t = getChars(xx);
				if (t.length>0)
				{
					a=t[0];
				}
			}
		}
		return a;
	}

	public char getLastChar(){
		char a='\udbff';
		int xx = x;
		int yy = y-1;
		if (yy >= 0)
		{
			a = chars[yy];
		}
		else
		{
			xx--;
			if (xx >= 0)
			{
				char[] t = getChars(xx);
				if (t.length>0)
				{
					a = t[t.length-1];
				}
			}
		}
		return a;
	}
	
	public boolean isEnd()
	{
		return x == line.length - 1 && y == chars.length - 1;
	}

	private char[] getChars(int px)
	{
		return line[px].toCharArray();
	}

	public boolean isLineEnd()
	{
		return y == chars.length - 1;
	}

	public boolean isLineStart()
	{
		return y == 0||(x == 0 && y==-1);
	}

	public int lineSize(){
		return chars.length;
	}
	
	public int lineCount()
	{
		return line.length;
	}
	
	public int available()
	{
		int total = 0;
		for (String s : line)
		{
			total += Math.max(s.length(), 1);
		}
		return total - pos;
	}
	
	public void reset()
	{
		pos=0;
		y=0;
		x=0;
		if (line.length>0){
			chars = getChars(x);
		}
	}
	
	public int getPos()
	{
		return pos;
	}
	
	@Override
	public String toString()
	{
		// The text is rebuilt from the split lines, so trailing newlines removed by split are not
		// restored.
		return JsArray.join(line,"\n");
	}

}
