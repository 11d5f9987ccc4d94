package feis.kuyi6430.en.action;

/**
 * <h1>异步任务阶段</h1>
 * The phase of JvTick's async task handed to JoAsyncRunListener: 0 before, 1 in the background,
 * 2 after, 3 progress.
 */
public class JaMessage
{
	private int action;
	
	public JaMessage(){}
	
	public void setAction(int action){
		this.action=action;
	}
	
	public int getAction(){
		return action;
	}
}
