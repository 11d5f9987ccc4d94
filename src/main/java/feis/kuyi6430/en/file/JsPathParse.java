/*
 * Groups a list of path strings by their parent directory. listFiles checks the real file system:
 * each existing file goes into a JvFilePath for its parent, and other paths become entries of
 * their own. filePathParse works only on the strings, through JsPath.getParentPath. Both methods
 * keep a list of keys aligned by index with the result list so that a repeated parent is found
 * again.
 */
package feis.kuyi6430.en.file;

import feis.kuyi6430.en.math.array.JvArray;

import java.io.File;

public class JsPathParse
{
	public static JvArray<JvFilePath> listFiles(JvArray<String> files){
		JvArray<String> flist=new JvArray<String>();
		JvArray<JvFilePath> fileList=new JvArray<JvFilePath>();
		for(int i=0;i<files.length;i++){
			File f=new File(files.get(i));
			if(f.isFile()){
				// A bare relative name such as "a.txt" has no parent in its File object, so the
				// parent is taken from the absolute form instead.
				File pf=f.getParentFile()!=null?f.getParentFile():f.getAbsoluteFile().getParentFile();
				String pfs=pf.getPath();
				int inx=flist.indexOf(pfs);
				if(inx==-1){
					flist.push(pfs);
					JvFilePath fp=new JvFilePath(pf);
					fp.list.push(new JvFilePath(f));
					fileList.push(fp);
				}else{
					JvFilePath fp=fileList.get(inx);
					fp.list.push(new JvFilePath(f));
					fileList.set(inx,fp);
				}
			}else{
				// Directories and paths that do not exist are added once under their own path. A
				// directory added this way also serves as the group for files listed after it.
				if(flist.indexOf(f.getPath())==-1){
					flist.push(f.getPath());
					fileList.push(new JvFilePath(f));
				}	
			}
		}
		flist.reset();
		return fileList;
	}
	
	public static JvArray<JvPath> filePathParse(JvArray<String> files,int mode){
		JvArray<String> flist=new JvArray<String>();
		JvArray<JvPath> fileList=new JvArray<JvPath>();
		for(int i=0;i<files.length;i++){
			String path=files.get(i);
			String parentPath=JsPath.getParentPath(path);
			int inx=flist.indexOf(parentPath);
			if(inx==-1){
				flist.push(parentPath);
				JvPath fpa=new JvPath(parentPath);
				fpa.name=JsPath.getName(parentPath);
				// When mode is 0, children are stored as JvPath objects in list; for any other
				// mode, the raw path strings are appended to sub.
				if(mode==0){
					fpa.list.push(newJvPath(path));
				}else{
					fpa.sub.push(path);
				}
				fileList.push(fpa);
			}else{
				JvPath fpa=fileList.get(inx);
				if(mode==0){
					fpa.list.push(newJvPath(path));
				}else{
					fpa.sub.push(path);
				}
				fileList.set(inx,fpa);
			}
		}
		flist.reset();
		return fileList;
	}
	
	/**
	 * Sets name to the last segment without its extension, through JsPath.getName.
	 */
	public static JvPath newJvPath(String path){
		JvPath filePa=new JvPath(path);
		filePa.name=JsPath.getName(path);
		return filePa;
	}
}
