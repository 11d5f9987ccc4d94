/*
 * Sends and receives text or bytes over TCP and UDP. JvChat runs a line-based TCP chat, either as
 * a server or as a client, and a background thread passes each line it reads to an OnChatListener.
 * UDP keeps a datagram socket on userPort and one on serverPort, and sends strings between them.
 * TCP connects or accepts on its own thread. It then wraps each socket in a TransByte reader,
 * whose bytes reach the overridable onContentIncept hook. The static helpers open a fresh datagram
 * socket for each single send or receive.
 */
package feis.kuyi6430.en.util.connect;

import feis.kuyi6430.en.math.array.JsArray;
import feis.kuyi6430.en.math.array.JvArray;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

public class JvWlan {
	/**
	 * JvChat is a non-static inner class, so creating one needs an enclosing JvWlan, as in new
	 * JvWlan().new JvChat(port).
	 */
	public class JvChat {
		/**
		 * Server mode binds the port and starts the listener thread at once. Any failure, such as
		 * the port being in use, becomes a RuntimeException without the cause.
		 */
		public JvChat(int port){
			try{
				severSocket=new ServerSocket(port);
				init();
			}catch(Exception e){
				throw new RuntimeException("实例化错误！");
			}
		}
		/**
		 * Client mode connects during construction, so an unreachable host fails here rather than
		 * on send.
		 */
		public JvChat(String ip,int port){
			try{
				socket=new Socket(ip,port);
				init();
			}catch(Exception e){
				throw new RuntimeException("实例化错误！");
			}
		}
		/**
		 * The listener starts before a listener can be set, and oc is null until then, so lines
		 * read before setOnChatListener are passed to no one.
		 */
		private void init(){
			new Thread(new ListenRunnable()).start();
		}
		/**
		 * In server mode, send blocks until a peer connects. The listener thread accepts on the
		 * same ServerSocket, so each incoming connection goes to whichever accept call takes it
		 * first.
		 */
		public void send(String text){
			// Clearing the flag does not restart a listener loop that has already ended.
			isStop=false;
			try{
				if(severSocket!=null){
					OutputStream os=severSocket.accept().getOutputStream();
					OutputStreamWriter ow=new OutputStreamWriter(os);
					BufferedWriter bw=new BufferedWriter(ow);
					PrintWriter pw=new PrintWriter(bw,true);
					// The writer encodes the text with the platform default charset.
					pw.write(text);
					// Closing the writer closes the accepted connection, so that peer gets the
					// text with no line separator.
					pw.close();
				}
				if(socket!=null){
					OutputStream os=socket.getOutputStream();
					OutputStreamWriter ow=new OutputStreamWriter(os);
					BufferedWriter bw=new BufferedWriter(ow);
					PrintWriter pw=new PrintWriter(bw,true);
					// The text is encoded with the default charset, decoded as UTF-8, and
					// re-encoded by the writer with the default charset. With a UTF-8 default the
					// text arrives unchanged. println adds the separator the peer's readLine
					// needs, and autoflush sends it at once.
					pw.println(new String(text.getBytes(),"utf-8"));
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		/**
		 * Only a flag is set. The loop checks it before each accept or read, so a thread blocked
		 * in one of them stays blocked until that call returns.
		 */
		public void stop(){
			isStop=true;
		}
		public void setOnChatListener(OnChatListener oc){
			isStop=false;
			this.oc=oc;
		}
		class ListenRunnable implements Runnable{
			@Override
			public void run(){
				try{
					// A client's loop ends once its one connection is closed.
					BufferedReader br=null;
					while(!isStop&&(socket==null||!socket.isClosed())){
						Socket s;
						if(severSocket!=null){
							s=severSocket.accept();
						}else{
							s=socket;
						}
						String text=null;
						try{
							// Each accepted socket gets a new reader. A client's single socket
							// keeps one reader, so characters it has already buffered are not lost
							// between lines.
							if(br==null||s!=socket){
								InputStream is=s.getInputStream();
								InputStreamReader ir=new InputStreamReader(is);
								br=new BufferedReader(ir);
							}
							// readLine returns null at end of stream, which in client mode closes
							// the socket in finally and ends the loop.
							text=br.readLine();
							if(text!=null){
								if(oc!=null){
									oc.onChat(text);
								}
							}
						}catch(Exception e){
							e.printStackTrace();
						}finally{
							// Each accepted connection carries at most one line. The socket is
							// closed after that line is read; a client's one socket stays open
							// for the next line until the other end closes it.
							if(s!=socket||text==null)s.close();
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		OnChatListener oc;
		boolean isStop=false;
		ServerSocket severSocket;
		Socket socket;
	}
	public interface OnChatListener{
		public void onChat(String text);
	}
	public static class UDP{
		/**
		 * All three sockets bind on the local host, so userPort and serverPort must differ for the
		 * two DatagramSockets to bind.
		 */
		public UDP(String ip,int userPort,int serverPort){
			try{
				this.ip=ip;
				this.userPort=userPort;
				this.serverPort=serverPort;
				// TCP and UDP use separate port spaces, so the ServerSocket and the DatagramSocket
				// can both bind userPort. A failure here closes any socket already bound and is
				// rethrown.
				server=new ServerSocket(this.userPort);
				datagram=new DatagramSocket(this.userPort);
				socket=new DatagramSocket(this.serverPort);
			}catch(Exception e){
				e.printStackTrace();
				close();
				throw new RuntimeException("实例化错误！",e);
			}
		}
		/**
		 * The constructor's catch also calls this, so the null checks skip sockets that were never
		 * created.
		 */
		public void close(){
			try{
				if(server!=null){
					server.close();
				}
				if(datagram!=null){
					datagram.close();
				}
				if(socket!=null){
					socket.close();
				}
			}catch(IOException e){
				e.printStackTrace();
			}
		}
		/**
		 * The datagram goes out from the serverPort socket, so receiveServerData on a peer bound
		 * to userPort picks it up.
		 */
		public void serverSendString(String str){
			try{
				InetAddress addr = InetAddress.getByName(ip);
				byte[] buf = str.getBytes("utf-8");
				// The datagram is sent from the socket bound to serverPort, to userPort on ip.
				DatagramPacket packet = new DatagramPacket(buf, buf.length, addr,userPort);
				socket.send(packet);
			}catch(SocketException e){
				e.printStackTrace();
			}catch (UnknownHostException e){
				e.printStackTrace();
			}catch (IOException e){
				e.printStackTrace();
			}
		}
		/**
		 * Mirrors serverSendString: the datagram leaves from userPort and is addressed to
		 * serverPort on ip.
		 */
		public void userSendString(String str){
			try{
				InetAddress addr = InetAddress.getByName(ip);
				byte[] buf = str.getBytes("utf-8");
				DatagramPacket packet = new DatagramPacket(buf, buf.length, addr,serverPort);
				datagram.send(packet);
			}catch(SocketException e){
				e.printStackTrace();
			}catch (UnknownHostException e){
				e.printStackTrace();
			}catch (IOException e){
				e.printStackTrace();
			}
		}
		/**
		 * Blocks until a datagram reaches userPort. The buffer holds 4096 bytes, and
		 * DatagramSocket drops any excess of a longer datagram.
		 */
		public String receiveServerData(){
			try{
				byte[] b=new byte[4096];
				DatagramPacket dp=new DatagramPacket(b,b.length);
				datagram.receive(dp);
				// The bytes are decoded with the platform default charset, while the send methods
				// encode UTF-8.
				String str=new String(dp.getData(),dp.getOffset(),dp.getLength());
				return str;
			}catch(SocketException e){
				e.printStackTrace();
			}catch (IOException e){
				e.printStackTrace();
			}
			// Null means the receive failed, for example because the socket was closed.
			return null;
		}
		/**
		 * Same as receiveServerData but reads from the serverPort socket.
		 */
		public String receiveUserData(){
			try{
				byte[] b=new byte[4096];
				DatagramPacket dp=new DatagramPacket(b,b.length);
				socket.receive(dp);
				String str=new String(dp.getData(),dp.getOffset(),dp.getLength());
				return str;
			}catch(SocketException e){
				e.printStackTrace();
			}catch(IOException e){
				e.printStackTrace();
			}
			return null;
		}
		String ip;
		int userPort;
		int serverPort;
		ServerSocket server;
		DatagramSocket datagram;
		DatagramSocket socket;
	}
	public static class TCP extends Thread{
		public static final int SERVER_DATA=1;
		public static final int CLIENT_DATA=2;
		
		/**
		 * The accept thread starts here, so connections arrive asynchronously after construction
		 * returns.
		 */
		public TCP(int p)throws Exception{
			dataMode=SERVER_DATA;
			connect=new ServerConnectThread(p);
			connect.start();
		}
		public TCP(String ip,int p)throws Exception{
			dataMode=CLIENT_DATA;
			connect=new ClientConnectThread(ip,p);
			connect.start();
		}
		public JvArray<TransByte> getClients(){
			return clientTrans.copy();
		}
		@Override
		public void start(){
			if(connect!=null){
				if(connect.isConnected()){
					super.start();
				}
			}
		}
		class ServerConnectThread extends ConnectThread{
			public ServerConnectThread(int p)throws Exception{
				super(p);
			}
			/**
			 * Each accepted socket is recorded, wrapped in a TransByte whose data goes to
			 * onContentIncept, and read on its own thread.
			 */
			public void onServerSocket(Socket socket){
				try{
					clients.push(socket);
					TransByte t=new TransByte(socket);
					t.setOnTransByteListener(new InceptListener());
					t.start();
					clientTrans.push(t);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}
		class ClientConnectThread extends ConnectThread{
			public ClientConnectThread(String ip,int p)throws Exception{
				super(ip,p);
			}
			/**
			 * Client mode keeps its single reader in trans, which disconnect closes.
			 */
			public void onClientSocket(Socket socket){
				try{
					trans=new TransByte(socket);
					trans.setOnTransByteListener(new InceptListener());
					trans.start();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		public void disconnect(){
			try{
				if(trans!=null){
					trans.disconnect();
				}
				// In server mode the listening socket and each client's connection close too.
				connect.close();
				for(int i=0;i<clientTrans.length();i++){
					clientTrans.get(i).disconnect();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		/**
		 * This is an empty hook, meant to be overridden: each connection's data arrives here.
		 */
		public void onContentIncept(byte[] data){

		}
		/**
		 * Routes every TransByte's data, from all clients alike, to the enclosing TCP's
		 * onContentIncept.
		 */
		class InceptListener implements OnTransByteListener{
			public void onData(byte[] data){
				onContentIncept(data);
			}
		}
		/**
		 * A connection is in server mode exactly when no ip was given, as in the one-argument
		 * constructor.
		 */
		private class ConnectThread extends Thread{
			public boolean isServer(){
				return ip==null||ip.isEmpty();
			}
			public ConnectThread(int p)throws Exception{
				port=p;
			}
			public ConnectThread(String ip,int p)throws Exception{
				this.ip=ip;
				this.port=p;
			}
			@Override
			public void run(){
				try{
					if(!isServer()){
						socket=new Socket(ip,port);
						if(socket!=null){
							onClientSocket(socket);
						}
					}else{
						serverSocket=new ServerSocket(port);
						// accept blocks, so clearing isScan takes effect only after the next
						// connection. close also closes serverSocket, which makes accept throw and
						// ends the loop.
						while(isScan){
							// Each accepted connection overwrites socket, so isConnected and close
							// refer only to the latest one.
							socket=serverSocket.accept();
							if(socket!=null){
								onServerSocket(socket);
							}
						}
					}
				}catch(Exception e){
					// Any failure, including a refused connection or an accept interrupted by
					// close, ends the thread after cleanup.
					close();
				}
			}
			public boolean isConnected(){
				return socket!=null&&socket.isConnected();
			}
			public void stopScan(){
				isScan=false;
			}
			public void close(){
				try{
					isScan=false;
					if(socket!=null){
						socket.close();
					}
					if(serverSocket!=null){
						serverSocket.close();
					}
				}catch(IOException e){
					e.printStackTrace();
				}
			}
			/**
			 * The subclasses override these empty hooks, and run calls the one for its mode.
			 */
			public void onServerSocket(Socket socket){

			}
			public void onClientSocket(Socket socket){

			}
			Socket socket;
			ServerSocket serverSocket;
			String ip;
			int port;
			boolean isScan=true;
		}
		private TransByte trans;
		private ConnectThread connect;
		private int dataMode=0;
		private JvArray<Socket> clients=new JvArray<>();
		private JvArray<TransByte> clientTrans=new JvArray<>();
	}
	public static class TransByte extends Thread{
		public TransByte(Socket socket)throws Exception{
			this.socket=socket;
			input=socket.getInputStream();
			output=socket.getOutputStream();
		}
		public void setOnTransByteListener(OnTransByteListener otb){
			this.otb=otb;
		}
		@Override
		public void start(){
			// The flag is set before the thread runs, so the read loop starts with it true.
			isIncept=true;
			super.start();
		}
		/**
		 * Closing a socket's input stream closes the socket, so a blocked read throws and run ends
		 * through its catch, dropping bytes not yet handed on.
		 */
		public void disconnect(){
			isIncept=false;
			try{
				input.close();
				output.close();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		@Override
		public void run(){
			try{
				// Bytes build up across reads. For example, reads of 3 and then 2 bytes leave data
				// 5 bytes long.
				byte[] data=new byte[0];
				while(isIncept){
					byte[] read=new byte[4096];
					// This inner loop breaks only at end of stream, so data is handed on once,
					// when the peer closes its output.
					while(true){
						int len=input.read(read);
						if(len==-1){
							// What arrived until the other end closed is handed on at once.
							if(data.length>0){
								byte[] sub=JsArray.copy(data);
								onContentIncept(sub);
								if(otb!=null){
									otb.onData(sub);
								}
								data=new byte[0];
							}
							// Nothing more can come once the other end has closed.
							isIncept=false;
							break;
						}else if(len>0){
							// Only the first len bytes are appended, because a read can fill the
							// buffer partly.
							data=JsArray.concat(data,JsArray.copy(read,0,len));
						}
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		/**
		 * A peer TransByte gets these bytes only when this side's output closes.
		 */
		public void send(byte[] data){
			try{
				output.write(data);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		/**
		 * A new writer with the default charset is made on each call and flushed but not closed,
		 * so the socket stays open.
		 */
		public void sendText(String text){
			try{
				OutputStreamWriter osw=new OutputStreamWriter(output);
				BufferedWriter bw=new BufferedWriter(osw);
				bw.write(text);
				bw.flush();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		/**
		 * Called before the listener, with the same array.
		 */
		public void onContentIncept(byte[] data){

		}
		private OnTransByteListener otb;
		private boolean isIncept=false;
		private Socket socket;
		private InputStream input;
		private OutputStream output;
	}
	public static interface OnTransByteListener{
		public void onData(byte[] data);
	}
	/**
	 * Binds userPort for one datagram, blocking until it arrives. If the port is already bound,
	 * the exception is printed and null is returned.
	 */
	public static String receiveUserData(int userPort){
		try{
			DatagramSocket socket=new DatagramSocket(userPort);
			byte[] b=new byte[4096];
			DatagramPacket dp=new DatagramPacket(b,b.length);
			socket.receive(dp);
			String str=new String(dp.getData(),dp.getOffset(),dp.getLength());
			socket.close();
			return str;
		}catch(SocketException e){
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Same as receiveUserData but binds serverPort.
	 */
	public static String receiveServerData(int serverPort){
		try{
			DatagramSocket socket=new DatagramSocket(serverPort);
			byte[] b=new byte[4096];
			DatagramPacket dp=new DatagramPacket(b,b.length);
			socket.receive(dp);
			String str=new String(dp.getData(),dp.getOffset(),dp.getLength());
			socket.close();
			return str;
		}catch(SocketException e){
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Binding userPort as the source lets the receiver see that port. The text is encoded with the
	 * default charset.
	 */
	public static void userSendData(String ip,int serverPort,int userPort,String str){
		DatagramSocket socket=null;
		try{
			socket=new DatagramSocket(userPort);
			InetAddress addr = InetAddress.getByName(ip);
			byte[] buf = str.getBytes();
			DatagramPacket packet = new DatagramPacket(buf, buf.length, addr,serverPort);
			socket.send(packet);
			socket.close();
		}catch(SocketException e){
			e.printStackTrace();
		}catch (UnknownHostException e){
			e.printStackTrace();
		}catch (IOException e){
			e.printStackTrace();
		}finally{
			if(socket!=null){
				socket.close();
			}
		}
	}
}
