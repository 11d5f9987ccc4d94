/*
 * Wraps an Android AsyncTask behind overridable callbacks: exec starts a fresh AsyncWorker, which
 * calls onStart on the calling thread, onTack on a background thread, and then onProgress and
 * onStop back on the UI thread. Tack adapts the same flow to a subclass that starts itself as soon
 * as it is constructed.
 */
package feis.kuyi6430.en.run.thread;

import android.os.AsyncTask;

public abstract class JvAsync<E , V>{
	
	private int value = 0;
	private E params = null;

	public JvAsync() {
	}
	
	public JvAsync(E params) {
		this.params =params;
	}
	
	
	public void exec(){
		// Uses the value given to the constructor; with the no-argument constructor this passes
		// null.
		exec((E)params);
	}
	
	public void exec(E e){
		(new AsyncWorker()).execute(e);
	}
	
	public synchronized void setProgress(int value){
		this.value = value;
	}
	
	public void onProgress(int value){
	}
	
	public void onStart(){
	}
	
	
	public abstract V onTack();
	
    public abstract void onStop(V v);
	
	
	class AsyncWorker extends AsyncTask<E, Integer, V>{

		@Override
		protected void onPreExecute() {
			onStart();
			super.onPreExecute();
		}

		@Override
		protected V doInBackground(E... params) {
			V result = onTack();
			// Progress is published only once, after onTack returns, carrying whatever value
			// setProgress last stored, so onProgress sees only the final value.
			publishProgress(new Integer(value));
			return result;
		}

		@Override
		protected void onPostExecute(V result) {
			onStop(result);
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			onProgress(values[0]);
			super.onProgressUpdate(values);
		}
		
	}
	
	
	public static abstract class Tack<E>{
		
		private JvAsync<Void , E> tack= new TackAsync();

		public Tack() {
			// Starts from the constructor, and onTackStart runs synchronously inside execute,
			// before any subclass field initializers have run.
			tack.exec();
		}
		
		public void setPorgress(int value){
			tack.setProgress(value);
		}
		
		public void onTackPorgress(int value){
		}
		
		public void onTackStart(){
		}
		
		public abstract E onTacking();
		
	    public abstract void onTackEnd(E v);
		
		
		class TackAsync extends JvAsync<Void , E>{

			@Override
			public void onStart() {
				onTackStart();
			}

			@Override
			public E onTack() {
				return onTacking();
			}

			@Override
			public void onStop(E v) {
				onTackEnd(v);
			}

			@Override
			public void onProgress(int values) {
				onTackPorgress(values);
			}
			
		}
		
	}
	
}
