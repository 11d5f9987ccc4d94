/*
 * Stores a growing byte sequence as a table of blocks, bufs, each holding at most GRID bytes, so
 * large data never needs one contiguous array. Writes append only to the last block, bufs[grid],
 * and fill it to GRID before expand opens a new one. Every block before the last is therefore
 * full, which lets index and subindex turn a position into a block and offset by plain division.
 * length counts all stored bytes and pos is the read cursor moved by read, skip and position,
 * while freeRead reads at any position without touching it; buf is scratch that several methods
 * reassign.
 */
package feis.kuyi6430.en.data;

/**
 * 大数据读写流
 */
@SuppressWarnings("all")
public class JvReadWriteStream{

	public static final int DEFAILT_GRID=1000000;
	protected byte[] buf=new byte[0];
	/**
	 * Starts with 65535 block slots, and expand adds more as grid nears the end.
	 */
	protected byte[][] bufs=new byte[65535][];
	protected int pos=0;
	protected int length=0;
	protected int grid=0;
	private final int GRID;

	public JvReadWriteStream(){
		this(DEFAILT_GRID);
		bufs[0]=buf;
	}
	
	public JvReadWriteStream(int grid){
		this.GRID=grid;
		bufs[0]=buf;
	}
	
	public JvReadWriteStream(byte[] data){
		this(data,DEFAILT_GRID);
	}

	/**
	 * Cuts data into GRID-sized blocks from the front, with the last block taking the remainder:
	 * GRID 4 and 10 bytes give blocks of 4, 4 and 2.
	 */
	public JvReadWriteStream(byte[] data,int grid){
		bufs[0]=buf;
		this.GRID=grid;
		if(data.length!=0){
			int seek=data.length;
			while(seek>GRID){
				buf=new byte[GRID];
				System.arraycopy(data,data.length-seek,buf,0,buf.length);
				end(buf);
				seek-=GRID;
				expand();
			}
			buf=new byte[seek];
			System.arraycopy(data,data.length-seek,buf,0,buf.length);
			end(buf);
			this.length=data.length;
		}
	}

	// block that holds the byte at pos
	private int index(int pos){
		// With GRID 1000000, position 2500000 maps to block 2 at offset 500000.
		return pos/GRID;
	}
	
	private int subindex(int pos){
		return pos%GRID;
	}
	
	private void expand(){
		// Grows the table by another 65535 slots once fewer than 255 remain past grid.
		if((bufs.length-grid)<255){
			byte[][] bfs=new byte[bufs.length+65535][];
			System.arraycopy(bufs,0,bfs,0,bufs.length);
			bufs=bfs;
		}
		bufs[++grid]=new byte[0];
	}
	
	private boolean check(byte[] data,int off,int len){
		// Returns true to reject the request: an empty one, or one whose range runs past the end
		// of data.
		return len==0||len+off>data.length||data.length<len;
	}

	private byte[] end(){
		return bufs[grid];
	}

	private void end(byte[] data){
		bufs[grid]=data;
	}

	public synchronized int read(byte[] b){
		return read(b,0,b.length);
	}

	public synchronized int read(byte[] b,int off,int len){
		int l=read(b,pos,off,len);
		if(l>0){
			pos+=l;
		}
		return l;
	}

	/**
	 * Clamps len to available(), then copies from the block holding pos and at most the one after
	 * it, so a single call can return fewer bytes than remain. It returns -1 only when pos has
	 * reached size() and len is nonzero.
	 */
	private int read(byte[] b,int pos,int off,int len){
		if(pos<size()&&len!=0){
			len=available()<len?available():len;
			int index=index(pos);
			int substart=subindex(pos);
			buf=bufs[index];
			int desta=buf.length-substart;
			if(desta>=len){
				System.arraycopy(buf,substart,b,off,len);
			}else{
				if(index<grid){
					System.arraycopy(buf,substart,b,off,desta);
					buf=bufs[++index];
					int fill=buf.length>=(len-desta)?len-desta:buf.length;
					System.arraycopy(buf,0,b,off+desta,fill);
					len=fill+desta;
				}else{
					System.arraycopy(buf,substart,b,off,desta);
					len=desta;
				}
			}
		}else{
			len=len!=0?-1:0;
		}
		return len;
	}
	
	/**
	 * Recurses block by block, so unlike read it can fill any len in one call. The pos here is the
	 * caller's argument, and the stream's cursor is left alone. With GRID 4, blocks [abcd][ef],
	 * pos 2 and len 3, it takes two bytes from block 0, then the recursive call takes e, returning
	 * 3.
	 */
	public int freeRead(byte[] b,int pos,int off,int len){
		int rlen=0;
		if(pos<size()&&len!=0){
			// Clamped to what lies after pos, so the last part read never runs past the end.
			len=size()-pos<len?size()-pos:len;
			byte[] buf=bufs[index(pos)];
			int substart=subindex(pos);
			int tlen=buf.length-substart;
			if(tlen>=len){
				System.arraycopy(buf,substart,b,off,len);
			}else{
				System.arraycopy(buf,substart,b,off,tlen);
				rlen+=tlen;
				rlen+=freeRead(b,pos+tlen,off+tlen,len-tlen);
				len=rlen;
			}
		}else{
			len=len!=0?-1:0;
		}
		return len;
	}
	
	public synchronized int write(byte[] b){
		return write(b,0,b.length);
	}

	public synchronized int write(byte[] b,int off,int len){
		return wte(b,off,len);
	}

	public int wte(byte[] b,int off,int len){
		if(!check(b,off,len)){
			// One call stores at most GRID bytes and returns how many it took, so a larger b needs
			// repeated calls.
			if (len > GRID)
				len = GRID;
			byte[] bf=end();
			if(bf.length==GRID){//满格
				expand();
				byte[] bs=new byte[len];
				System.arraycopy(b,off,bs,0,bs.length);
				end(bs);
				length+=len;
			}else if(bf.length<GRID){//不满
				int free=GRID-bf.length;
				if(free>=len){//有空余空间
					byte[] bfs=new byte[bf.length+len];
					System.arraycopy(bf,0,bfs,0,bf.length);
					System.arraycopy(b,off,bfs,bf.length,len);
					end(bfs);
					length+=len;
				}else{//空间不足
					// With GRID 10, a 7-byte last block and a 5-byte write: free is 3, so the
					// block is filled to 10 and a new block takes the other 2.
					byte[] bfs=new byte[GRID];
					System.arraycopy(bf,0,bfs,0,bf.length);
					System.arraycopy(b,off,bfs,bf.length,free);
					end(bfs);
					expand();
					byte[] bs=new byte[len-free];
					System.arraycopy(b,free+off,bs,0,bs.length);
					end(bs);
					length+=len;
				}
			}
		}else{
			len=0;
		}
		return len;
	}

	/**
	 * Copies from pos to the end: first the rest of the current block, then each later block
	 * whole, without moving pos.
	 */
	public synchronized byte[] availableBytes(){
		byte[] b=new byte[available()];
		if(b.length==0){
			return b;
		}
		int index=index(pos);
		buf=bufs[index];
		System.arraycopy(buf,subindex(pos),b,0,buf.length-subindex(pos));
		int seek=buf.length-subindex(pos);
		for(int i=index+1;i<=grid;i++){
			buf=bufs[i];
			System.arraycopy(buf,0,b,seek,buf.length);
			seek+=buf.length;
		}
		return b;
	}

	public byte[] toByteArray(){
		byte[] b=new byte[length];
		int seek=0;
		for(int i=0;i<=grid;i++){
			buf=bufs[i];
			System.arraycopy(buf,0,b,seek,buf.length);
			seek+=buf.length;
		}
		return b;
	}

	public synchronized int skip(int len){
		int p=0;
		if (len <= 0)
			p=0;
		else{
			p=pos;
			// Moves at most to the end and returns the distance actually moved.
			pos=(size()-pos)<len?length:pos+len;
			p=pos-p;
		}
		return p;
	}

	public synchronized int position(int pos){
		int p=0;
		// A position outside 0 to size()-1 leaves the cursor where it was; either way the
		// resulting position is returned.
		if(pos<0||pos>=size()){
			p=this.pos;
		}else{
			this.pos=pos;
			p=this.pos;
		}
		return p;
	}

	public synchronized void reset(){
		pos=0;
	}

	public void close(){
		buf=new byte[0];
		// Drops the block table itself, which is what isClose tests; clear instead installs a
		// fresh table and an empty first block so the stream can be used again.
		bufs=new byte[0][];
		grid=0;
		pos=0;
		length=0;
	}

	public void clear(){
		buf=new byte[0];
		bufs=new byte[65535][];
		bufs[0]=buf;
		grid=0;
		pos=0;
		length=0;
	}

	public boolean isClose(){
		return length==0&&bufs.length==0;
	}

	public synchronized int available(){
		return length-pos;
	}

	public synchronized int size(){
		return length;
	}
}
