/*
 * A RuntimeException that never records a stack trace, because fillInStackTrace returns this
 * without filling it in. Its toString prints the message and the localized message, then each
 * stack frame as labelled class, line, method and file entries. So frames appear only if
 * setStackTrace supplies them. The static toString formats any Exception the same way, but puts
 * each value on its own line below its label.
 */
package feis.kuyi6430.en.on;

public class JoPuging extends RuntimeException
{
	public JoPuging()
	 {super();}
	public JoPuging(Object msg)
	 {super(String.valueOf(msg));}
	public JoPuging(String msg,Throwable ex)
	 {super(msg,ex);}
	public JoPuging(Throwable th)
	 {super(th);}
	/**
	 * Skips capturing frames, which keeps construction cheap and leaves getStackTrace empty by
	 * default.
	 */
	public JoPuging fillInStackTrace()
	 {return this;}
	public String toString()
	 {
		 StringBuilder sb = new StringBuilder();
		 StackTraceElement[] stes = getStackTrace();
		 sb.append("信息:\n");
		 sb.append(getMessage());
		 sb.append("\n\n");
		 sb.append(getLocalizedMessage());
		 sb.append("\n\n");
		 for (int a=0;a<stes.length;a++)
		  {
			 StackTraceElement ste = stes[a];
			 // Output ends at the first null frame.
			 if (ste == null)
				 break;
			 sb.append("名称:");
			 sb.append(ste.getClassName());
			 sb.append("\n行数:");
			 sb.append(ste.getLineNumber());
			 sb.append("\n方法:");
			 sb.append(ste.getMethodName());
			 sb.append("\n文件:");
			 sb.append(ste.getFileName());
			 sb.append("\n\n");
	     }
		 return sb.toString();
	 }
	public static String toString(Exception e)
	 {
		 StringBuilder sb = new StringBuilder();
		 StackTraceElement[] stes = e.getStackTrace();
		 sb.append("信息:\n");
		 sb.append(e.getMessage());
		 sb.append("\n\n");
		 sb.append(e.getLocalizedMessage());
		 sb.append("\n\n");
		 for (int a=0;a<stes.length;a++)
		  {
			 StackTraceElement ste = stes[a];
			 if (ste == null)
				 break;
			 sb.append("名称:\n");
			 sb.append(ste.getClassName());
			 sb.append("\n行数:\n");
			 sb.append(ste.getLineNumber());
			 sb.append("\n方法:\n");
			 sb.append(ste.getMethodName());
			 sb.append("\n文件:\n");
			 sb.append(ste.getFileName());
			 sb.append("\n\n");
	     }
		 return sb.toString();
	 }
}
